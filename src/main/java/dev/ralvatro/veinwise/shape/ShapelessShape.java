/*
 * Gathers a vein by breadth-first flood fill from the origin. The seed must pass the shared
 * filters, and a neighbour is queued only when it passes them too and either is the seed's block
 * or shares a merge tag with the seed. Positions are returned in visiting order, with the origin
 * first, and the list is capped at the configured maximum.
 */
package dev.ralvatro.veinwise.shape;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Flood fill over all 26 neighbours that only admits blocks matching the origin's
 * block or sharing one of its {@code mergeTags}.
 */
public final class ShapelessShape implements Shape {

    @Override public String id() { return Shapes.SHAPELESS; }

    @Override
    public List<BlockPos> select(SelectionContext ctx) {
        List<BlockPos> out = new ArrayList<>();
        int max = Shapes.maxBlocks(ctx.config());
        if (max <= 0) return out;
        BlockState seed = ctx.originState();

        // The seed itself must pass the filters.
        if (!ShapeFilters.passes(ctx, seed, ctx.origin())) return out;

        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> frontier = new ArrayDeque<>();
        // A position is marked visited when first seen, not when dequeued. Each one is therefore
        // probed once, and rejected or unloaded positions are never retried.
        visited.add(ctx.origin());
        frontier.add(ctx.origin());

        while (!frontier.isEmpty() && out.size() < max) {
            BlockPos cur = frontier.poll();
            out.add(cur);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;
                        BlockPos next = cur.offset(dx, dy, dz);
                        if (!visited.add(next)) continue;
                        if (!ctx.level().hasChunkAt(next)) continue;
                        BlockState nstate = ctx.level().getBlockState(next);
                        if (!matches(ctx, seed, nstate, next)) continue;
                        frontier.add(next);
                    }
                }
            }
        }
        return out;
    }

    private static boolean matches(SelectionContext ctx, BlockState seed, BlockState candidate, BlockPos pos) {
        if (!ShapeFilters.passes(ctx, candidate, pos)) return false;
        // Candidates are compared with the seed, never with the current cell, so the vein cannot
        // drift through chains of merge-tag neighbours.
        if (candidate.is(seed.getBlock())) return true;
        return ShapeTags.sharesMergeTag(seed, candidate, ctx.config().mergeTags);
    }
}

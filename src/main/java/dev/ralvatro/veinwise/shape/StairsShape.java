package dev.ralvatro.veinwise.shape;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Descends (or ascends) a staircase INTO the block you broke, at ~45°, facing
 * the player's horizontal direction. Each step carves a {@code floor} block +
 * one clear block overhead. The step count is configurable via
 * {@code stairsDownSteps} / {@code stairsUpSteps}.
 */
public final class StairsShape implements Shape {
    private final boolean descending;

    public StairsShape(boolean descending) {
        this.descending = descending;
    }

    @Override public String id() { return descending ? Shapes.STAIRS_DOWN : Shapes.STAIRS_UP; }

    @Override
    public List<BlockPos> select(SelectionContext ctx) {
        List<BlockPos> out = new ArrayList<>();
        int max = Shapes.maxBlocks(ctx.config());
        if (max <= 0) return out;

        // There is at least one step. Step 0 is the origin plus the block above it.
        int steps = Math.max(1, descending ? ctx.config().stairsDownSteps : ctx.config().stairsUpSteps);
        Direction facing = direction(ctx);

        for (int i = 0; i < steps && out.size() < max; i++) {
            // On a descent, step 2 puts the floor two blocks forward and two down from the origin,
            // with headroom one down.
            int elevation = descending ? -i : i;
            BlockPos floor = ctx.origin()
                    .relative(facing, i)
                    .offset(0, elevation, 0);
            // If the floor block is rejected, the headroom block above it is still tried.
            ShapeFilters.addIfValid(ctx, out, floor);
            // Checking the cap between the two blocks keeps the result within max. The last step
            // may then have a floor but no headroom.
            if (out.size() < max) {
                // clear the block above for headroom
                ShapeFilters.addIfValid(ctx, out, floor.above());
            }
        }
        return out;
    }

    /** Prefer the player's horizontal facing; fall back to the opposite of a horizontal broken face, then north. */
    private static Direction direction(SelectionContext ctx) {
        if (ctx.horizontalFacing() != null) return ctx.horizontalFacing();
        Direction face = ctx.face();
        // A broken horizontal face points back toward the player, so its opposite leads into the
        // block.
        if (face != null && face.getAxis().isHorizontal()) return face.getOpposite();
        return Direction.NORTH;
    }
}

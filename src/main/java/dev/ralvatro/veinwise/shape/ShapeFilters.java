package dev.ralvatro.veinwise.shape;

import dev.ralvatro.veinwise.config.VeinwiseConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared per-block selection rules applied by all shapes: a block is only
 * considered if it's breakable, not air, matches the configured allow / deny
 * tags, and (optionally) drops properly with the player's tool.
 */
public final class ShapeFilters {

    private ShapeFilters() {}

    /**
     * Returns whether this block should be included in a shape selection.
     */
    public static boolean passes(SelectionContext ctx, BlockState state, BlockPos pos) {
        if (state.isAir()) return false;
        if (state.getDestroySpeed(ctx.level(), pos) < 0) return false; // unbreakable / bedrock etc.

        VeinwiseConfig cfg = ctx.config();
        if (ShapeTags.inAnyTag(state, cfg.blockBlacklistTags)) return false;

        List<String> whitelist = cfg.blockWhitelistTags;
        // An empty whitelist admits any block. The blacklist runs first, so a block matching both
        // lists is rejected.
        if (!whitelist.isEmpty() && !ShapeTags.inAnyTag(state, whitelist)) return false;

        // The held tool is consulted only when requireCorrectTool is set.
        if (cfg.requireCorrectTool && !ctx.tool().isCorrectToolForDrops(state)) return false;

        return true;
    }

    /** Adds {@code pos} to {@code out} if its chunk is loaded and its block passes the filters. */
    public static boolean addIfValid(SelectionContext ctx, List<BlockPos> out, BlockPos pos) {
        // Positions in unloaded chunks are skipped before their state is read. The return value
        // tells callers whether pos was added.
        if (!ctx.level().hasChunkAt(pos)) return false;
        BlockState state = ctx.level().getBlockState(pos);
        if (!passes(ctx, state, pos)) return false;
        out.add(pos);
        return true;
    }
}

package dev.ralvatro.veinwise.shape;

import dev.ralvatro.veinwise.config.VeinwiseConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Inputs for a single selection: the seed block, the player's effective tool, the
 * resolved config, which face of the seed was hit / which way the player faces
 * (either may be {@code null}), and the level used to probe neighboring blocks.
 */
public record SelectionContext(
        LevelReader level,
        BlockPos origin,
        BlockState originState,
        ItemStack tool,
        VeinwiseConfig config,
        Direction face,
        Direction horizontalFacing
) {}

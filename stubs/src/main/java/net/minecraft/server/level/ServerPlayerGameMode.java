// Stand-in for Minecraft's ServerPlayerGameMode (the game cannot be had here).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Breaks the block as the player: removes it, wears the held tool by one and, when the tool is right
     * for drops, spawns the drops inside the block's position.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (player.isSpectator() || state.isAir() || state.getDestroySpeed(level, pos) < 0) {
            return false;
        }
        boolean drops = player.hasCorrectToolForDrops(state);
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        player.getMainHandItem().hurtAndBreak(1);
        if (drops) {
            state.getBlock().dropResources(level, pos);
        }
        return true;
    }
}

// Stand-in for Minecraft's Level (the game cannot be had here).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** Blocks (air where nothing is set) and entities; chunks are loaded within 64 blocks of the origin. */
public abstract class Level implements LevelReader {
    protected final Map<BlockPos, BlockState> blocks;
    private final List<Entity> entities = new ArrayList<>();

    protected Level(Map<BlockPos, BlockState> blocks) {
        this.blocks = blocks;
    }

    /** A view of another level's blocks, as the client sees the server's. */
    protected Level(Level shared) {
        this(shared.blocks);
    }

    public abstract boolean isClientSide();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public boolean hasChunkAt(BlockPos pos) {
        int chunkX = pos.getX() >> 4;
        int chunkZ = pos.getZ() >> 4;
        return chunkX >= -4 && chunkX < 4 && chunkZ >= -4 && chunkZ < 4;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    /** Adds the entity unless a handler of EntityJoinLevelEvent cancels it. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() {
        return entities;
    }
}

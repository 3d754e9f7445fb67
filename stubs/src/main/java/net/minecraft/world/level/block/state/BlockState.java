// Stand-in for Minecraft's BlockState (the game cannot be had here); each block has one state.
package net.minecraft.world.level.block.state;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return is(tag.location().toString());
    }

    /** Whether the block is in the tag with this id. */
    public boolean is(String tagId) {
        return getTags().anyMatch(tag -> tag.location().toString().equals(tagId));
    }

    public Stream<TagKey<Block>> getTags() {
        // Tags come from the block's fixed set, unlike Minecraft, where they are loaded from data
        // packs.
        return block.tags.stream().map(id -> TagKey.create(Registries.BLOCK, id));
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public float getDestroySpeed(LevelReader level, BlockPos pos) {
        return block.destroySpeed;
    }

    public boolean requiresCorrectToolForDrops() {
        return block.requiresCorrectTool;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}

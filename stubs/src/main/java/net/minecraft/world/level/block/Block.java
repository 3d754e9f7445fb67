// Stand-in for Minecraft's Block (the game cannot be had here).
package net.minecraft.world.level.block;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A block type: destroy speed, whether it needs the right tool for drops, its tags and its drops. */
public class Block {
    private final ResourceLocation id;
    public final float destroySpeed;
    public final boolean requiresCorrectTool;
    public final Set<ResourceLocation> tags;
    private final Item drop;
    private final int xp;
    private final BlockState defaultState = new BlockState(this);

    public Block(String id, float destroySpeed, boolean requiresCorrectTool, Item drop, int xp, String... tags) {
        this.id = ResourceLocation.parse(id);
        this.destroySpeed = destroySpeed;
        this.requiresCorrectTool = requiresCorrectTool;
        this.drop = drop;
        this.xp = xp;
        this.tags = Set.of(tags).stream().map(ResourceLocation::parse).collect(Collectors.toSet());
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** Spawns the block's item and experience inside its position. */
    public void dropResources(Level level, BlockPos pos) {
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5;
        if (drop != null) {
            level.addFreshEntity(new ItemEntity(level, x, y, z, new ItemStack(drop)));
        }
        if (xp > 0) {
            level.addFreshEntity(new ExperienceOrb(level, x, y, z, xp));
        }
    }

    @Override
    public String toString() {
        return id.toString();
    }
}

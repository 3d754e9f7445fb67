// Stand-in for Minecraft's Registries (the game cannot be had here).
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Keys are typed ResourceKey<Block> here, unlike the game's ResourceKey<Registry<Block>>.
 */
public final class Registries {
    public static final ResourceKey<Block> BLOCK = new ResourceKey<>(ResourceLocation.withDefaultNamespace("block"));
    public static final ResourceKey<Item> ITEM = new ResourceKey<>(ResourceLocation.withDefaultNamespace("item"));

    private Registries() {
    }
}

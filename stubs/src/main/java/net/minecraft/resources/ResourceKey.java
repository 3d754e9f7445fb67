// Stand-in for Minecraft's ResourceKey (the game cannot be had here).
package net.minecraft.resources;

/** The key of a registry whose entries are of type {@code T}. */
public record ResourceKey<T>(ResourceLocation location) {
}

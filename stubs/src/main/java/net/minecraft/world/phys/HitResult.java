// Stand-in for Minecraft's HitResult (the game cannot be had here).
package net.minecraft.world.phys;

/** What the player looks at. */
public abstract class HitResult {

    public abstract Type getType();

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}

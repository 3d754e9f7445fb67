// Stand-in for Minecraft's GameType (the game cannot be had here).
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}

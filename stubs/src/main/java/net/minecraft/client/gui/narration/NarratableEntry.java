// Stand-in for Minecraft's NarratableEntry (the game cannot be had here; there is no narrator).
package net.minecraft.client.gui.narration;

/** Marks what the game's narrator could read out. */
public interface NarratableEntry {
}

package dev.ralvatro.veinwise.client;

import net.minecraft.client.Minecraft;

/**
 * Shape HUD visibility logic: the indicator is visible while the veinmine key is held and pops
 * up for a couple of seconds after a shape change.
 */
public final class ShapeHud {
    /** How long the HUD stays visible after a shape change (2 seconds). */
    private static final int SHOW_TICKS_AFTER_CHANGE = 40;

    private static int showUntil;

    private ShapeHud() {
    }

    /** Extends the visibility window after a shape change. */
    public static void showNow(Minecraft mc) {
        // Measured in player ticks; each change pushes the window 40 ticks past now.
        showUntil = currentTick(mc) + SHOW_TICKS_AFTER_CHANGE;
    }

    public static boolean isVisible(Minecraft mc) {
        // While the key is held the HUD stays up indefinitely; otherwise only until the window
        // ends. A window more than 40 ticks ahead was set by an earlier player, whose ticks
        // counted higher (relog, respawn), and is over.
        int remaining = showUntil - currentTick(mc);
        return VeinwiseKeys.VEINMINE.isDown()
                || (remaining > 0 && remaining <= SHOW_TICKS_AFTER_CHANGE);
    }

    private static int currentTick(Minecraft mc) {
        // With no player this returns 0, so a window set in-world does not count down.
        return mc.player != null ? mc.player.tickCount : 0;
    }
}

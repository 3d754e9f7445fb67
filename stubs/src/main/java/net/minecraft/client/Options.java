// Stand-in for Minecraft's Options (the game cannot be had here).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /** F1: the HUD is hidden. */
    public boolean hideGui;
    /** Hotbar slots 1-9 on keys 1-9. */
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
    /** Every key mapping: the hotbar keys, then each registered one. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public Options() {
        for (int i = 0; i < keyHotbarSlots.length; i++) {
            keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), InputConstants.KEY_1 + i,
                    "key.categories.inventory");
            keyMappings.add(keyHotbarSlots[i]);
        }
    }
}

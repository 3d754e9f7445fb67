// Stand-in for Minecraft's SoundEvents (the game cannot be had here).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent(ResourceLocation.withDefaultNamespace("ui.button.click"));

    private SoundEvents() {
    }
}

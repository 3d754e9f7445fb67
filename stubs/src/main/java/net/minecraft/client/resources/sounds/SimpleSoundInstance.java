// Stand-in for Minecraft's SimpleSoundInstance (the game cannot be had here).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** A sound to play: its event, volume and pitch. */
public record SimpleSoundInstance(SoundEvent sound, float volume, float pitch) {

    /** A user-interface sound, at a quarter volume as the game plays them. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, 0.25f, pitch);
    }

    @Override
    public String toString() {
        return sound.location() + " volume " + volume + " pitch " + pitch;
    }
}

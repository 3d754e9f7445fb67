// Stand-in for Minecraft's Component (the game cannot be had here).
package net.minecraft.network.chat;

/** A piece of text: literal, or a translation key resolved through Language when read. */
public interface Component {

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The text as shown, siblings included. */
    String getString();
}

// Stand-in for Minecraft's InputConstants (the game cannot be had here).
package com.mojang.blaze3d.platform;

/** Key codes, as GLFW numbers them. */
public final class InputConstants {
    public static final int KEY_1 = 49;
    public static final int KEY_B = 66;
    public static final int KEY_V = 86;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_NUMPADENTER = 335;

    private InputConstants() {}
}

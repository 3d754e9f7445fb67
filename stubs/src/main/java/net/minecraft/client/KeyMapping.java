// Stand-in for Minecraft's KeyMapping (the game cannot be had here).
package net.minecraft.client;

/** A named action bound to a key: whether the key is down, and the presses not yet consumed. */
public class KeyMapping {
    private final String name;
    private final int keyCode;
    private boolean down;
    private int clickCount;

    /** The category only groups mappings on the game's controls screen, which is not stood in. */
    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public String getName() { return name; }
    public int getKeyCode() { return keyCode; }
    public boolean isDown() { return down; }
    public void setDown(boolean down) { this.down = down; }

    /** Counts one press. */
    public void click() { clickCount++; }

    /** Takes one counted press, if there is one. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}

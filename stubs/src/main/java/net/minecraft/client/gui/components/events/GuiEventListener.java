// Stand-in for Minecraft's GuiEventListener (the game cannot be had here).
package net.minecraft.client.gui.components.events;

/** Something on a screen that takes input; by default it handles none. */
public interface GuiEventListener {

    void setFocused(boolean focused);

    boolean isFocused();

    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean charTyped(char codePoint, int modifiers) {
        return false;
    }

    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }
}

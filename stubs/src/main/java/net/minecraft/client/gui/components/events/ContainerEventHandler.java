// Stand-in for Minecraft's ContainerEventHandler (the game cannot be had here).
package net.minecraft.client.gui.components.events;

import java.util.List;

/**
 * A listener holding children. Focus is a chain: getFocused() is the focused direct child, which
 * may be a container itself. Keys and characters go down the chain; a click goes to the child that
 * takes it and focuses that child.
 */
public interface ContainerEventHandler extends GuiEventListener {

    List<? extends GuiEventListener> children();

    GuiEventListener getFocused();

    /** Focuses child (or nothing); the child focused before loses focus. */
    void setFocused(GuiEventListener child);

    /** Takes focus from the old child and gives it to the new one (or to none); returns the new one. */
    static GuiEventListener moveFocus(GuiEventListener old, GuiEventListener child) {
        if (old != null && old != child) {
            old.setFocused(false);
        }
        if (child != null) {
            child.setFocused(true);
        }
        return child;
    }

    @Override
    default boolean isFocused() {
        return getFocused() != null;
    }

    /** A container losing focus drops its own focused child, and so the whole chain below it. */
    @Override
    default void setFocused(boolean focused) {
        if (!focused) {
            setFocused(null);
        }
    }

    @Override
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : children()) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (GuiEventListener child : children()) {
            if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return getFocused() != null && getFocused().keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean charTyped(char codePoint, int modifiers) {
        return getFocused() != null && getFocused().charTyped(codePoint, modifiers);
    }
}

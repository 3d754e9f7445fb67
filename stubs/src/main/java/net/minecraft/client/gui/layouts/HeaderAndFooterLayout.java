// Stand-in for Minecraft's HeaderAndFooterLayout (the game cannot be had here).
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A screen split into a 33 px header, the contents and a 33 px footer. Each part's widgets stand in a
 * row, 8 px apart, centred in the part.
 */
public class HeaderAndFooterLayout {
    private static final int BAR_HEIGHT = 33;
    private static final int SPACING = 8;

    private final Screen screen;
    private final List<AbstractWidget> header = new ArrayList<>();
    private final List<AbstractWidget> contents = new ArrayList<>();
    private final List<AbstractWidget> footer = new ArrayList<>();

    public HeaderAndFooterLayout(Screen screen) { this.screen = screen; }
    public void addTitleHeader(Component title, Font font) { header.add(new StringWidget(title, font)); }

    public <T extends AbstractWidget> T addToContents(T widget) {
        contents.add(widget);
        return widget;
    }

    public <T extends AbstractWidget> T addToFooter(T widget) {
        footer.add(widget);
        return widget;
    }

    /** Header, contents, then footer widgets. */
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        header.forEach(visitor);
        contents.forEach(visitor);
        footer.forEach(visitor);
    }

    public void arrangeElements() {
        arrange(header, 0, BAR_HEIGHT);
        arrange(contents, BAR_HEIGHT, getContentHeight());
        arrange(footer, screen.height - BAR_HEIGHT, BAR_HEIGHT);
    }

    public int getHeaderHeight() { return BAR_HEIGHT; }
    public int getContentHeight() { return screen.height - 2 * BAR_HEIGHT; }

    /**
     * Several widgets in one part are laid out side by side here, while the game centres each
     * widget in its part on its own, so that several there overlap.
     */
    private void arrange(List<AbstractWidget> widgets, int top, int height) {
        int x = (screen.width + SPACING - widgets.stream().mapToInt(w -> w.getWidth() + SPACING).sum()) / 2;
        for (AbstractWidget widget : widgets) {
            widget.setX(x);
            widget.setY(top + (height - widget.getHeight()) / 2);
            x += widget.getWidth() + SPACING;
        }
    }
}

// Stand-in for Minecraft's ContainerObjectSelectionList (the game cannot be had here).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

/**
 * A scrolling list of rows, each an entry holding widgets. Row i's top is y + 4 - scroll + i * itemHeight
 * (with the rows centred vertically instead while centerListVertically is set and they all fit); rows are
 * getRowWidth() wide and centred, and are drawn only within the list's bounds.
 */
public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        extends AbstractWidget implements ContainerEventHandler {
    protected final int itemHeight;
    protected boolean centerListVertically = true;
    private final List<E> children = new ArrayList<>();
    private GuiEventListener focused;
    private double scrollAmount;

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.itemHeight = itemHeight;
    }

    @Override
    public List<E> children() { return children; }
    protected void addEntry(E entry) { children.add(entry); }
    public int getRowWidth() { return 220; }
    public int getRowLeft() { return getX() + (getWidth() - getRowWidth()) / 2; }

    public int getRowTop(int index) {
        int spare = centerListVertically ? getHeight() - 4 - children.size() * itemHeight : 0;
        return getY() + 4 - (int) scrollAmount + index * itemHeight + Math.max(0, spare / 2);
    }

    /** Kept between 0 and the height of the rows that do not fit. */
    public void setScrollAmount(double scroll) { scrollAmount = Math.max(0, Math.min(scroll, getMaxScroll())); }
    private int getMaxScroll() { return Math.max(0, children.size() * itemHeight + 4 - getHeight()); }

    /** Takes the full width and the contents area between the layout's header and footer. */
    public void updateSize(int width, HeaderAndFooterLayout layout) {
        setSize(width, layout.getContentHeight());
        setX(0);
        setY(layout.getHeaderHeight());
        setScrollAmount(scrollAmount);
    }

    @Override
    public GuiEventListener getFocused() { return focused; }

    @Override
    public void setFocused(GuiEventListener child) {
        focused = ContainerEventHandler.moveFocus(focused, child);
    }

    @Override
    public boolean isFocused() { return ContainerEventHandler.super.isFocused(); }

    @Override
    public void setFocused(boolean focused) { ContainerEventHandler.super.setFocused(focused); }

    /** The entry under the mouse gets the click; if it takes it, it becomes the focused entry. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        E entry = entryAt(mouseX, mouseY);
        if (entry == null || !entry.mouseClicked(mouseX, mouseY, button)) {
            return false;
        }
        setFocused(entry);
        return true;
    }

    /** One wheel step moves half a row. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        setScrollAmount(scrollAmount - scrollY * itemHeight / 2);
        return true;
    }

    /** Rows get their place here; a scroll bar is drawn right of the rows when they do not all fit. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        E hovered = entryAt(mouseX, mouseY);
        int bottom = getY() + getHeight();
        graphics.enableScissor(getX(), getY(), getX() + getWidth(), bottom);
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight >= getY() && top <= bottom) {
                E entry = children.get(i);
                entry.render(graphics, i, top, getRowLeft(), getRowWidth(), itemHeight - 4,
                        mouseX, mouseY, entry == hovered, partialTick);
            }
        }
        graphics.disableScissor();
        if (getMaxScroll() > 0) {
            int barX = getRowLeft() + getRowWidth() + 6;
            int thumb = Math.max(32, Math.min(getHeight() - 8,
                    getHeight() * getHeight() / (children.size() * itemHeight + 4)));
            int thumbY = getY() + (int) scrollAmount * (getHeight() - thumb) / getMaxScroll();
            graphics.fill(barX, getY(), barX + 6, bottom, 0xFF000000);
            graphics.fill(barX, thumbY, barX + 6, thumbY + thumb, 0xFF808080);
        }
    }

    private E entryAt(double mouseX, double mouseY) {
        if (!isMouseOver(mouseX, mouseY) || mouseX < getRowLeft() || mouseX >= getRowLeft() + getRowWidth()) {
            return null;
        }
        for (int i = 0; i < children.size(); i++) {
            if (mouseY >= getRowTop(i) && mouseY < getRowTop(i) + itemHeight) {
                return children.get(i);
            }
        }
        return null;
    }

    /** A row: draws itself where the list says, and passes input to its own children. */
    public abstract static class Entry<E extends Entry<E>> implements ContainerEventHandler {
        private GuiEventListener focused;

        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovering, float partialTick);

        public abstract List<? extends NarratableEntry> narratables();

        @Override
        public GuiEventListener getFocused() { return focused; }

        @Override
        public void setFocused(GuiEventListener child) {
            focused = ContainerEventHandler.moveFocus(focused, child);
        }
    }
}

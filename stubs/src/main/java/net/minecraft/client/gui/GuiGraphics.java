// Stand-in for Minecraft's GuiGraphics (the game cannot be had here).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Draws a GUI frame by recording each draw call as one line, colours as #aarrggbb:
 * {@code text X,Y #COLOR STRING}, {@code fill X1,Y1 X2,Y2 #COLOR},
 * {@code gradient X1,Y1 X2,Y2 #TOP #BOTTOM}. Fills are clipped to the scissor area; what it hides
 * entirely is not drawn.
 */
public class GuiGraphics {
    private final int guiWidth;
    private final int guiHeight;
    private final List<String> recorded = new ArrayList<>();
    /** x1, y1, x2, y2 of the scissor area, or null. */
    private int[] scissor;

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() { return guiWidth; }
    public int guiHeight() { return guiHeight; }

    /** The draw calls so far, one line each. */
    public List<String> recorded() { return recorded; }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // As the game's font does, a colour without alpha is drawn opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        boolean hidden = scissor != null && (x >= scissor[2] || x + font.width(text) <= scissor[0]
                || y >= scissor[3] || y + font.lineHeight <= scissor[1]);
        if (!hidden) {
            recorded.add(String.format("text %d,%d #%08x %s", x, y, argb, text));
        }
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        drawString(font, string, x - font.width(string) / 2, y, color, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        area("fill", x1, y1, x2, y2, String.format("#%08x", color));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        area("gradient", x1, y1, x2, y2, String.format("#%08x #%08x", colorFrom, colorTo));
    }

    /** Until disableScissor, draws are clipped to this rectangle. */
    public void enableScissor(int x1, int y1, int x2, int y2) { scissor = new int[] {x1, y1, x2, y2}; }
    public void disableScissor() { scissor = null; }

    private void area(String kind, int x1, int y1, int x2, int y2, String colors) {
        int left = Math.min(x1, x2);
        int top = Math.min(y1, y2);
        int right = Math.max(x1, x2);
        int bottom = Math.max(y1, y2);
        if (scissor != null) {
            left = Math.max(left, scissor[0]);
            top = Math.max(top, scissor[1]);
            right = Math.min(right, scissor[2]);
            bottom = Math.min(bottom, scissor[3]);
        }
        if (left < right && top < bottom) {
            recorded.add(String.format("%s %d,%d %d,%d %s", kind, left, top, right, bottom, colors));
        }
    }
}

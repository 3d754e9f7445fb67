// Stand-in for Minecraft's EditBox (the game cannot be had here).
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A one-line text field; while focused it takes typed characters and Backspace at its end. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    /** Text past the maximum length is cut off. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused() || keyCode != InputConstants.KEY_BACKSPACE) {
            return false;
        }
        value = value.isEmpty() ? value : value.substring(0, value.length() - 1);
        return true;
    }

    /** Control characters and the section sign are refused, as in chat; a full box takes nothing more. */
    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused() || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') {
            return false;
        }
        if (value.length() < maxLength) {
            value += codePoint;
        }
        return true;
    }

    /** A border (white while focused), a black inside, the end of the text that fits, and "_" while focused. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        graphics.fill(x, y, x + getWidth(), y + getHeight(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + getWidth() - 1, y + getHeight() - 1, 0xFF000000);
        String shown = value;
        while (font.width(shown) > getWidth() - 8) {
            shown = shown.substring(1);
        }
        int textY = y + (getHeight() - 8) / 2;
        graphics.drawString(font, shown, x + 4, textY, 0xE0E0E0, true);
        if (isFocused()) {
            graphics.drawString(font, "_", x + 4 + font.width(shown), textY, 0xE0E0E0, true);
        }
    }
}

// Stand-in for Minecraft's Button (the game cannot be had here).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A clickable button, 20 px high, drawn as a fill with its message centred on it. */
public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int width, int height, Component message, OnPress onPress) {
        super(0, 0, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }
    public void onPress() { onPress.onPress(this); }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!super.mouseClicked(mouseX, mouseY, button)) {
            return false;
        }
        // A press here plays no click sound, unlike the game's button, which plays one through the
        // sound manager when clicked.
        onPress();
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int color = active ? 0xFF6F6F6F : 0xFF2F2F2F;
        // The game draws a button from textured sprites instead of this flat colour.
        graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), color);
        graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2,
                getY() + (getHeight() - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int width = 150;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Button build() { return new Button(width, 20, message, onPress); }
    }
}

/*
 * After the GUI renders each frame, draws a shadowed one-line label on a half-transparent black
 * box. Nothing is drawn while the GUI is hidden, a screen is open, there is no player or level, or
 * ShapeHud reports the indicator as hidden. The label names the current shape and adds the block
 * count from ClientPreview only while the veinmine key is held.
 */
package dev.ralvatro.veinwise.client;

import dev.ralvatro.veinwise.Veinwise;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Draws the current-shape indicator in the top-left corner, with the selected block count while
 * the veinmine key is held. Visible while the veinmine key is held or shortly after a shape
 * change.
 */
@EventBusSubscriber(modid = Veinwise.MOD_ID, value = Dist.CLIENT)
public final class ShapeHudRenderer {
    private static final int X = 6;
    private static final int Y = 6;
    /**
     * ARGB values; the 0x80 alpha leaves the background about half opaque.
     */
    private static final int TEXT_COLOR = 0xFFC08CFF;
    private static final int BACKGROUND = 0x80000000;

    private ShapeHudRenderer() {
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui || mc.screen != null || mc.player == null || mc.level == null) {
            return;
        }
        if (!ShapeHud.isVisible(mc)) {
            return;
        }

        GuiGraphics gg = event.getGuiGraphics();
        Font font = mc.font;
        Component text = Component.translatable("veinwise.hud.shape",
                Component.translatable("veinwise.shape." + ClientShapeState.get()));
        int count = ClientPreview.selectedCount();
        // The key check keeps the count off the brief popup after a shape change, and a zero count
        // (no target) adds nothing.
        if (VeinwiseKeys.VEINMINE.isDown() && count > 0) {
            text = Component.empty().append(text)
                    .append(Component.translatable("veinwise.hud.blocks", count));
        }

        int width = font.width(text);
        // Pads 3 px around the text; for example, a width of 50 fills from (3,3) to (59,16).
        gg.fill(X - 3, Y - 3, X + width + 3, Y + 10, BACKGROUND);
        gg.drawString(font, text, X, Y, TEXT_COLOR, true);
    }
}

package dev.ralvatro.veinwise.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Draws the Shape Picker HUD overlay: a small translucent panel anchored just above the hotbar,
 * listing the shapes from {@link ShapePicker#rows()} with a 1-based number next to each. The
 * currently active shape is highlighted, and the panel's alpha follows {@link ShapePicker#fade}.
 */
@EventBusSubscriber(modid = "veinwise", value = Dist.CLIENT)
public final class ShapePickerRenderer {

    private static final int ROW_HEIGHT = 12;
    private static final int PADDING = 6;
    private static final int GAP = 4;

    // Translucent dark fill with a gradient rim.
    private static final int BACKGROUND = 0xF0100010;
    private static final int BORDER_TOP = 0x505000FF;
    private static final int BORDER_BOTTOM = 0x5028007F;

    // Opaque ARGB, so the fade scales the text as it does the panel.
    private static final int COLOR_NUMBER = 0xFFAAAAAA;
    private static final int COLOR_NAME = 0xFFFFFFFF;
    private static final int COLOR_CURRENT = 0xFFC08CFF;
    private static final int COLOR_HINT = 0xFFAAAAAA;

    private ShapePickerRenderer() {}

    /**
     * Skips drawing when the HUD is hidden via {@code hideGui} (F1), any screen is open, or there
     * is no player or level.
     */
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (!ShapePicker.isOpen() || mc.options.hideGui || mc.screen != null
                || mc.player == null || mc.level == null) {
            return;
        }
        ClientSettings settings = ClientSettingsManager.get();

        GuiGraphics g = event.getGuiGraphics();
        Font font = mc.font;

        List<String> rows = ShapePicker.rows();
        List<Component> names = rows.stream()
                .<Component>map(id -> Component.translatable("veinwise.shape." + id)).toList();
        String current = ClientShapeState.get();
        // Every colour drawn below, the panel included, is scaled by this alpha.
        float alpha = ShapePicker.fade(mc);
        // An empty list always shows the hint, so the panel carries the empty-list message and is
        // not just a bare 12-pixel box.
        boolean showHint = settings.showPickerHint || rows.isEmpty();
        Component hint = hint(rows);

        // Row numbers share one column as wide as a single digit, and names start GAP pixels to
        // its right.
        int digitWidth = font.width("9");
        int labelWidth = showHint ? font.width(hint) : 0;
        for (Component name : names) {
            labelWidth = Math.max(labelWidth, digitWidth + GAP + font.width(name));
        }
        int width = labelWidth + PADDING * 2;
        // With 3 rows and the hint shown, height is 12 + 36 + (2 + 12) = 62.
        int height = PADDING * 2 + rows.size() * ROW_HEIGHT + (showHint ? 2 + ROW_HEIGHT : 0);

        int x = (g.guiWidth() - width) / 2;
        // The bottom edge sits 64 pixels above the screen bottom, whatever the panel height, so
        // taller lists grow upward.
        int y = g.guiHeight() - 64 - height;

        drawPanel(g, x, y, width, height, alpha);

        int rowY = y + PADDING;
        for (int i = 0; i < rows.size(); i++, rowY += ROW_HEIGHT) {
            // 1-based number of this entry.
            g.drawString(font, String.valueOf(i + 1), x + PADDING, rowY,
                    withAlpha(COLOR_NUMBER, alpha), true);
            // The active shape is matched by its id string, not by the translated name.
            int color = rows.get(i).equals(current) ? COLOR_CURRENT : COLOR_NAME;
            g.drawString(font, names.get(i), x + PADDING + digitWidth + GAP, rowY,
                    withAlpha(color, alpha), true);
        }

        if (showHint) {
            // rowY has already stepped past the last row here.
            g.drawString(font, hint, x + PADDING, rowY + 4, withAlpha(COLOR_HINT, alpha), false);
        }
    }

    private static void drawPanel(GuiGraphics g, int x, int y, int width, int height, float alpha) {
        int background = withAlpha(BACKGROUND, alpha);
        int top = withAlpha(BORDER_TOP, alpha);
        int bottom = withAlpha(BORDER_BOTTOM, alpha);
        g.fill(x, y, x + width, y + height, background);
        // Top edge.
        g.fillGradient(x - 1, y - 1, x + width, y, top, bottom);
        // Bottom and side edges.
        g.fillGradient(x - 1, y + height, x + width, y + height + 1, bottom, top);
        g.fillGradient(x - 1, y, x, y + height, top, bottom);
        g.fillGradient(x + width, y, x + width + 1, y + height, bottom, top);
    }

    /** Scales an ARGB color's alpha channel by {@code factor}, leaving the RGB as-is. */
    private static int withAlpha(int argb, float factor) {
        // With 0xF0 and factor 0.5 this gives 0x78; the cast truncates toward zero.
        int alpha = (int) (((argb >>> 24) & 0xFF) * factor);
        return (alpha << 24) | (argb & 0x00FFFFFF);
    }

    private static Component hint(List<String> rows) {
        return rows.isEmpty() ? Component.translatable("veinwise.picker.empty")
                : Component.translatable("veinwise.picker.hint", rows.size());
    }
}

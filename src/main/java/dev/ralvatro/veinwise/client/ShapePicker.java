package dev.ralvatro.veinwise.client;

import dev.ralvatro.veinwise.shape.Shape;
import dev.ralvatro.veinwise.shape.Shapes;

import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Quick-select menu for veinmining shapes: one row per enabled shape, selected with the hotbar
 * number keys. Holds open state and selection only; key polling lives in {@link ClientEvents}.
 */
public final class ShapePicker {
    /** Ticks to fade in after opening. */
    private static final int FADE_TICKS = 6;

    private static boolean open;
    /**
     * Tick at which the picker opened; fade() measures from here.
     */
    private static int openedAt;

    private ShapePicker() {
    }

    public static boolean isOpen() {
        return open;
    }

    /** Toggle via the dedicated picker keybind. */
    public static void toggle(Minecraft mc) {
        if (open) {
            close();
        } else {
            open = true;
            openedAt = tick(mc);
        }
    }

    public static void close() {
        open = false;
    }

    /** Menu rows: enabled shapes in the order of {@link Shapes#all()}. */
    public static List<String> rows() {
        // Rebuilt on every call from the current synced config, so row indexes shift if the server
        // enables or disables shapes.
        return Shapes.all().stream()
                .filter(shape -> Shapes.isEnabled(ClientConfigCache.get(), shape.id()))
                .map(Shape::id)
                .toList();
    }

    /** Selects row {@code index} (hotbar key 1-9 = index 0-8). */
    public static void selectIndex(int index) {
        List<String> rows = rows();
        // Indexes past the last row are ignored. With nine hotbar keys, at most nine rows are
        // selectable.
        if (index < 0 || index >= rows.size()) {
            return;
        }
        String id = rows.get(index);
        if (!Shapes.isEnabled(ClientConfigCache.get(), id)) {
            return;
        }
        // Closes even when the current shape is picked again.
        close();
        if (!id.equals(ClientShapeState.get())) {
            // Remember locally, apply, and tell the server.
            ClientShapeState.request(id);
        }
    }

    /** Fade-in progress for the renderer, up to 1. */
    public static float fade(Minecraft mc) {
        // The +1 shows 1/6 on the opening tick itself. Example: opened at tick 100, tick 100 gives
        // 0.17 and tick 105 gives 1.0.
        return Math.min(1f, (tick(mc) - openedAt + 1) / (float) FADE_TICKS);
    }

    private static int tick(Minecraft mc) {
        return mc.player != null ? mc.player.tickCount : 0;
    }
}

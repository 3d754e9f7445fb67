package dev.ralvatro.veinwise.client;

import dev.ralvatro.veinwise.Veinwise;
import dev.ralvatro.veinwise.shape.Shape;
import dev.ralvatro.veinwise.shape.Shapes;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

/**
 * Scroll-wheel shape cycling. While the veinmine key and sneak are both held, scrolling moves to
 * the previous/next enabled shape (wrapping) and the scroll event is cancelled.
 */
@EventBusSubscriber(modid = Veinwise.MOD_ID, value = Dist.CLIENT)
public final class ClientShapeSwitcher {
    private ClientShapeSwitcher() {
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        // Requires the veinmine key held in-world with no screen open.
        if (mc.player == null || mc.screen != null || !VeinwiseKeys.VEINMINE.isDown()) {
            return;
        }
        if (!mc.player.isShiftKeyDown()) {
            return;
        }
        double delta = event.getScrollDeltaY();
        // A zero vertical delta returns without cancelling, so other handlers still receive the
        // event.
        if (delta == 0.0) {
            return;
        }
        // Cancelled so the same scroll does not also move the hotbar selection.
        event.setCanceled(true);
        // Scrolling up (positive delta) goes back one shape; scrolling down goes forward.
        cycle(delta > 0 ? -1 : 1);
    }

    /** Moves forward ({@code step} = +1) or back (-1) through the enabled shapes, wrapping. */
    private static void cycle(int step) {
        List<String> enabled = Shapes.all().stream().map(Shape::id)
                .filter(id -> Shapes.isEnabled(ClientConfigCache.get(), id))
                .toList();
        if (enabled.isEmpty()) {
            return;
        }
        String current = ClientShapeState.get();
        int index = enabled.indexOf(current);
        // Example: with 3 enabled shapes, index 0 and step -1 gives floorMod(-1, 3) = 2. If the
        // current shape is not enabled, forward starts at the first shape and back at the last.
        int next = index < 0 ? (step > 0 ? 0 : enabled.size() - 1) : Math.floorMod(index + step, enabled.size());
        String nextId = enabled.get(next);
        // With a single enabled shape, wrapping lands on the current one, so no request is made.
        if (nextId.equals(current)) {
            return;
        }
        ClientShapeState.request(nextId);
    }
}

package dev.ralvatro.veinwise.client;

import dev.ralvatro.veinwise.Veinwise;
import dev.ralvatro.veinwise.net.KeyStatePayload;
import dev.ralvatro.veinwise.net.SetShapePayload;
import dev.ralvatro.veinwise.shape.Shapes;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-bus wiring: ticks the in-world plan preview and keeps client state in sync with the
 * connection (server-side config and shape are session state, so they are forgotten on
 * disconnect).
 */
@EventBusSubscriber(modid = Veinwise.MOD_ID, value = Dist.CLIENT)
public final class ClientEvents {

    /** Heartbeat resend interval so the server's tracking map can never stay stale. */
    private static final int HEARTBEAT_TICKS = 20;

    /**
     * Last key state sent to the server; together with ticksSinceSent it drives
     * edge-plus-heartbeat sending.
     */
    private static boolean lastSent = false;
    private static int ticksSinceSent = 0;

    /** Previous-tick state of the dedicated picker keybind, for edge detection. */
    private static boolean pickerKeyWasDown = false;

    /** Gates the one-time FTB Ultimine chat hint. */
    private static boolean ftbHintShown = false;

    private ClientEvents() {
    }

    /**
     * Pre-tick: consume the picker keybind regardless of screen (a lingering press would fire
     * the instant the player returns to the game), and divert hotbar number keys to
     * selection while the picker overlay is open.
     */
    @SubscribeEvent
    public static void onClientTickPre(ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();

        // The picker key counts only in-world with no screen open, so a press made inside a menu
        // never toggles the picker.
        boolean pickerKeyDown = mc.screen == null && mc.player != null
                && VeinwiseKeys.PICK_SHAPE.isDown();
        // Rising edge only: holding the key toggles once, not every tick.
        if (pickerKeyDown && !pickerKeyWasDown) {
            ShapePicker.toggle(mc);
        }
        pickerKeyWasDown = pickerKeyDown;
        while (VeinwiseKeys.PICK_SHAPE.consumeClick()) {
            // drained: toggling is driven by polling isDown above
        }

        if (mc.player == null || mc.screen != null) {
            // Opening a screen (e.g. E toward a container) must never leave the menu trapped open.
            ShapePicker.close();
            return;
        }

        if (!ShapePicker.isOpen()) {
            return;
        }

        // While the menu is open: slot number keys select shapes, not the hotbar.
        KeyMapping[] hotbarKeys = mc.options.keyHotbarSlots;
        // Consuming the clicks here leaves none for the hotbar. Each queued press of slot key i
        // selects row i.
        for (int i = 0; i < hotbarKeys.length; i++) {
            while (hotbarKeys[i].consumeClick()) {
                ShapePicker.selectIndex(i);
            }
        }
    }

    /**
     * While the picker is open, Escape closes it instead of opening the pause menu; opening any
     * other screen closes it as well.
     */
    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        if (!ShapePicker.isOpen()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Cancels only Escape pressed from in-world. Other screens still open, and the picker
        // closes in either case.
        if (mc.screen == null && event.getNewScreen() instanceof PauseScreen) {
            event.setCanceled(true);
        }
        ShapePicker.close();
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        boolean connected = mc.getConnection() != null;

        // With no connection all session state is dropped, the same reset as onLoggingOut, so
        // nothing carries into the next session.
        if (!connected) {
            lastSent = false;
            ticksSinceSent = 0;
            pickerKeyWasDown = false;
            ClientPreview.clear();
            ClientShapeState.reset();
            ShapePicker.close();
            return;
        }

        // Only report the key as held when we are actually in a world, not in a menu/pause:
        // otherwise opening a screen desyncs the server.
        boolean active = mc.screen == null && mc.player != null && mc.level != null
                && VeinwiseKeys.VEINMINE.isDown();

        // Send on edges plus a slow heartbeat so the server tracking map never holds a stale
        // state for more than ~1s.
        ticksSinceSent++;
        // Example: with the key held steadily, one packet goes out on press, then one every 20
        // ticks, and release is sent at once.
        if (active != lastSent || ticksSinceSent >= HEARTBEAT_TICKS) {
            lastSent = active;
            ticksSinceSent = 0;
            PacketDistributor.sendToServer(new KeyStatePayload(active));
        }

        // The preview uses the same active value that was just reported to the server.
        ClientPreview.tick(mc, active);
    }

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // Resend the remembered shape, and show a one-time hint when FTB Ultimine is loaded.
        String remembered = ClientSettingsManager.get().rememberedShape;
        // Unknown ids are skipped, and "shapeless" is not sent because it is already the default
        // after reset.
        if (Shapes.get(remembered) != null && !remembered.equals("shapeless")) {
            PacketDistributor.sendToServer(new SetShapePayload(remembered));
        }
        // ftbHintShown is never reset on logout, so the hint appears once per game launch.
        if (!ftbHintShown && ModList.get().isLoaded("ftbultimine")) {
            ftbHintShown = true;
            event.getPlayer().displayClientMessage(
                    Component.translatable("veinwise.hint.ftbultimine"), false);
        }
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Keep this in step with the disconnected branch of onClientTick.
        lastSent = false;
        ticksSinceSent = 0;
        pickerKeyWasDown = false;
        ClientPreview.clear();
        ClientShapeState.reset();
        ShapePicker.close();
    }
}

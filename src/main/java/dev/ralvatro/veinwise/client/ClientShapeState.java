package dev.ralvatro.veinwise.client;

import dev.ralvatro.veinwise.net.SetShapePayload;
import dev.ralvatro.veinwise.shape.Shapes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client mirror of the local player's current shape. Updated by {@code ShapeSyncPayload} from
 * the server and optimistically on local switches.
 */
public final class ClientShapeState {
    private static String shapeId = "shapeless";

    private ClientShapeState() {
    }

    public static String get() {
        return shapeId;
    }

    /** Applies the shape locally without sending a packet. */
    public static void set(String id) {
        // Unknown ids are ignored. Re-applying the current id is a no-op, so repeated syncs do not
        // replay the HUD popup or click.
        if (Shapes.get(id) == null || id.equals(shapeId)) {
            return;
        }
        shapeId = id;
        Minecraft mc = Minecraft.getInstance();
        // This runs for server syncs as well as local switches, so both pop the HUD and play the
        // sound.
        ShapeHud.showNow(mc);
        if (ClientSettingsManager.get().soundOnShapeSwitch) {
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        }
    }

    /** Local switch: applies optimistically, persists the remembered shape, tells the server. */
    public static void request(String id) {
        if (Shapes.get(id) == null) {
            return;
        }
        ClientSettings settings = ClientSettingsManager.get();
        // Writes to disk only when the remembered shape actually changes.
        if (!id.equals(settings.rememberedShape)) {
            settings.rememberedShape = id;
            ClientSettingsManager.save();
        }
        set(id);
        // Sent even when set() returned early because the id was already current.
        PacketDistributor.sendToServer(new SetShapePayload(id));
    }

    public static void reset() {
        // Leaves the remembered shape untouched; onLoggingIn resends it on the next connection.
        shapeId = "shapeless";
    }
}

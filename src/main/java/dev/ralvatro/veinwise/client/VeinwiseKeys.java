package dev.ralvatro.veinwise.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Registers Veinwise's key mappings: "Mine Vein" bound to {@code B} and "Shape Picker" bound to
 * {@code V} by default.
 */
@EventBusSubscriber(modid = "veinwise", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class VeinwiseKeys {

    /**
     * Translation key under which both mappings are grouped in the controls screen.
     */
    public static final String CATEGORY = "key.categories.veinwise";

    /** Vein mining key. */
    public static final KeyMapping VEINMINE =
            new KeyMapping("key.veinwise.veinmine", InputConstants.KEY_B, CATEGORY);

    /** Shape picker key. */
    public static final KeyMapping PICK_SHAPE =
            new KeyMapping("key.veinwise.pick_shape", InputConstants.KEY_V, CATEGORY);

    private VeinwiseKeys() {}

    /**
     * This runs on the mod bus. Mappings must be registered here before they appear in the
     * controls screen or report key state.
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(VEINMINE);
        event.register(PICK_SHAPE);
    }
}

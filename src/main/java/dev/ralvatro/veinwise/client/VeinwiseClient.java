package dev.ralvatro.veinwise.client;

import dev.ralvatro.veinwise.client.gui.VeinwiseConfigScreen;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * Client-only entry point, created because {@code Dist.CLIENT} is declared on the {@code @Mod}.
 * Also offers a helper to open the config screen.
 */
@Mod(value = "veinwise", dist = Dist.CLIENT)
public final class VeinwiseClient {

    public VeinwiseClient(IEventBus modBus) {}

    /**
     * admin decides whether the screen's server settings can be edited.
     */
    public static void openConfigScreen(boolean admin) {
        Minecraft.getInstance().setScreen(new VeinwiseConfigScreen(admin));
    }
}

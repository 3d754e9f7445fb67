package dev.ralvatro.veinwise;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Mod entry point. Event handlers register themselves via {@code @EventBusSubscriber}, so the
 * constructor only logs startup.
 */
@Mod(Veinwise.MOD_ID)
public final class Veinwise {
    public static final String MOD_ID = "veinwise";
    /**
     * Shared logger; client IO failures are reported through it.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    public Veinwise(IEventBus modBus) {
        LOGGER.info("Veinwise initializing");
    }
}

/*
 * Registers the six custom payloads with their codecs and handlers when the mod-bus registration
 * event fires. Three of them flow to clients and three flow to the server.
 */
package dev.ralvatro.veinwise.net;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Payload registration via the {@link RegisterPayloadHandlersEvent} (needed by both sides).
 *
 * <ul>
 *   <li>Client → server: {@link KeyStatePayload}, {@link SetShapePayload}, {@link ConfigUpdatePayload}.</li>
 *   <li>Server → client: {@link ConfigSyncPayload}, {@link OpenConfigScreenPayload}, {@link ShapeSyncPayload}.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "veinwise", bus = EventBusSubscriber.Bus.MOD)
public final class VeinwiseNetwork {

    private VeinwiseNetwork() {}

    /**
     * Version label for this payload set, handed to the registrar; it should change whenever a
     * payload or codec changes.
     */
    private static final String PROTOCOL_VERSION = "1";

    @SubscribeEvent
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // playToClient handlers run on the receiving client, and each one enqueues its work onto
        // the main thread.
        registrar.playToClient(ConfigSyncPayload.TYPE, ConfigSyncPayload.STREAM_CODEC, ConfigSyncPayload::handle);
        registrar.playToClient(OpenConfigScreenPayload.TYPE, OpenConfigScreenPayload.STREAM_CODEC, OpenConfigScreenPayload::handle);
        registrar.playToClient(ShapeSyncPayload.TYPE, ShapeSyncPayload.STREAM_CODEC, ShapeSyncPayload::handle);
        // playToServer handlers take the sending player from the context, and each one checks it
        // is a ServerPlayer before acting.
        registrar.playToServer(KeyStatePayload.TYPE, KeyStatePayload.STREAM_CODEC, KeyStatePayload::handle);
        registrar.playToServer(SetShapePayload.TYPE, SetShapePayload.STREAM_CODEC, SetShapePayload::handle);
        registrar.playToServer(ConfigUpdatePayload.TYPE, ConfigUpdatePayload.STREAM_CODEC, ConfigUpdatePayload::handle);
    }
}

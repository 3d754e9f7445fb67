package dev.ralvatro.veinwise.net;

import dev.ralvatro.veinwise.client.ClientConfigCache;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client. Carries the authoritative {@link dev.ralvatro.veinwise.config.VeinwiseConfig}
 * (as JSON) to clients, e.g. before opening the config menu and after a reload or update.
 * {@code 1 << 20} is the max string length so large configs still fit.
 */
public record ConfigSyncPayload(String json) implements CustomPacketPayload {

    /**
     * The id veinwise:config_sync must be registered identically on both sides.
     */
    public static final Type<ConfigSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("veinwise", "config_sync"));

    /**
     * 1 << 20 = 1,048,576 characters. Writer and reader use the same limit, and a longer string
     * fails to encode or decode.
     */
    public static final StreamCodec<FriendlyByteBuf, ConfigSyncPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> buf.writeUtf(payload.json(), 1 << 20),
            buf -> new ConfigSyncPayload(buf.readUtf(1 << 20)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Client handler: stash the JSON in the local cache. */
    public static void handle(ConfigSyncPayload payload, IPayloadContext context) {
        // Handlers run off the main thread, so the cache update is queued onto it.
        context.enqueueWork(() -> ClientConfigCache.apply(payload.json()));
    }
}

package dev.ralvatro.veinwise.net;

import com.google.gson.JsonSyntaxException;

import dev.ralvatro.veinwise.Veinwise;
import dev.ralvatro.veinwise.config.ConfigManager;
import dev.ralvatro.veinwise.config.VeinwiseConfig;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server. Carries a full {@link dev.ralvatro.veinwise.config.VeinwiseConfig}
 * (as JSON) from the admin config GUI for the server to apply. The server
 * re-checks permission (defense in depth — the GUI is also gated client-side)
 * and, on success, persists + broadcasts via {@link ConfigSyncPayload}.
 */
public record ConfigUpdatePayload(String json) implements CustomPacketPayload {

    public static final Type<ConfigUpdatePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("veinwise", "config_update"));

    /**
     * Same 1,048,576-character limit as ConfigSyncPayload, so any synced config can be sent back
     * unchanged.
     */
    public static final StreamCodec<FriendlyByteBuf, ConfigUpdatePayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> buf.writeUtf(payload.json(), 1 << 20),
            buf -> new ConfigUpdatePayload(buf.readUtf(1 << 20)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Server handler: re-check op level, then apply + persist + broadcast. */
    public static void handle(ConfigUpdatePayload payload, IPayloadContext context) {
        // Runs on the main thread so swapping the config cannot interleave with ticking code that
        // reads it.
        context.enqueueWork(() -> {
            // Anything other than a server player is ignored.
            if (!(context.player() instanceof ServerPlayer player)) return;

            // Defense in depth: never trust the client-side gate — an arbitrary
            // packet must not be able to rewrite shared server config.
            if (!player.hasPermissions(ConfigManager.get().configGuiPermissionLevel)) {
                // The check runs before parsing and uses the level from the current config. A
                // payload that lowers configGuiPermissionLevel cannot grant itself access.
                Veinwise.LOGGER.warn("Rejected config update from {} (insufficient permissions)",
                        player.getScoreboardName());
                return;
            }

            VeinwiseConfig candidate;
            try {
                // Replaces the whole config; fields missing from the JSON take defaults instead of
                // keeping current values.
                candidate = ConfigManager.GSON.fromJson(payload.json(), VeinwiseConfig.class);
            } catch (JsonSyntaxException e) {
                Veinwise.LOGGER.warn("Rejected malformed config update from {}", player.getScoreboardName(), e);
                return;
            }
            // Empty JSON or the literal null parses to null and is dropped.
            if (candidate == null) return;

            ConfigManager.apply(candidate);
            // The broadcast serializes the applied, clamped config rather than the client's JSON.
            // Every client, including the sender, sees the values actually in effect.
            PacketDistributor.sendToAllPlayers(new ConfigSyncPayload(ConfigManager.GSON.toJson(ConfigManager.get())));
        });
    }
}

package dev.ralvatro.veinwise.net;

import dev.ralvatro.veinwise.config.ConfigManager;
import dev.ralvatro.veinwise.server.PlayerShapeState;
import dev.ralvatro.veinwise.shape.Shapes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server. "I selected shape X." The server validates the
 * shape exists and is enabled, records it, and sends the resolved
 * result back as a {@link ShapeSyncPayload} — which is also what rejection of an
 * unknown/disabled shape looks like: the client snaps back to the shape that got applied.
 */
public record SetShapePayload(String shapeId) implements CustomPacketPayload {

    public static final Type<SetShapePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("veinwise", "set_shape"));

    /**
     * Ids are capped at 64 characters on both ends, and a longer id fails to encode or decode.
     */
    public static final StreamCodec<FriendlyByteBuf, SetShapePayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> buf.writeUtf(payload.shapeId(), 64),
            buf -> new SetShapePayload(buf.readUtf(64)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Server handler: validate, apply, and reply with the authoritative current shape. */
    public static void handle(SetShapePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Non-server players are ignored and get no reply.
            if (!(context.player() instanceof ServerPlayer player)) return;

            String requested = payload.shapeId();
            // Same two checks as /veinwise shape: the id must exist and be enabled in the current
            // config.
            if (Shapes.get(requested) != null && Shapes.isEnabled(ConfigManager.get(), requested)) {
                // Only an accepted pick changes state; a rejected one leaves the previous shape in
                // place.
                PlayerShapeState.set(player, requested);
            }
            // Sync the actual (possibly unchanged) state so a rejected pick self-corrects.
            PacketDistributor.sendToPlayer(player, new ShapeSyncPayload(PlayerShapeState.get(player)));
        });
    }
}

package dev.ralvatro.veinwise.net;

import dev.ralvatro.veinwise.client.ClientShapeState;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client. The shape the client should currently consider active —
 * sent on each confirmed switch and when a switch request resolves to
 * something else (unknown/disabled shape).
 */
public record ShapeSyncPayload(String shapeId) implements CustomPacketPayload {

    public static final Type<ShapeSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("veinwise", "shape_sync"));

    /**
     * Same 64-character cap as SetShapePayload, so any id accepted there fits here.
     */
    public static final StreamCodec<FriendlyByteBuf, ShapeSyncPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> buf.writeUtf(payload.shapeId(), 64),
            buf -> new ShapeSyncPayload(buf.readUtf(64)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Client handler: record the authoritative shape and sync client-side state. */
    public static void handle(ShapeSyncPayload payload, IPayloadContext context) {
        // The client value is overwritten without any check, so the server's choice always wins
        // over a local pick.
        context.enqueueWork(() -> ClientShapeState.set(payload.shapeId()));
    }
}

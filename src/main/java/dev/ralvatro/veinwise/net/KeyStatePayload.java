package dev.ralvatro.veinwise.net;

import dev.ralvatro.veinwise.server.ServerKeyState;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server. Carries whether the local player holds the activation key.
 * The server records it as {@link dev.ralvatro.veinwise.server.ServerKeyState}.
 */
public record KeyStatePayload(boolean held) implements CustomPacketPayload {

    public static final Type<KeyStatePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("veinwise", "key_state"));

    /**
     * A single boolean field, encoded as one byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, KeyStatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, KeyStatePayload::held,
            KeyStatePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Server handler: mirror the client's key state onto the server authority store. */
    public static void handle(KeyStatePayload payload, IPayloadContext context) {
        // Queued onto the main thread so ServerKeyState changes in order with server ticks.
        context.enqueueWork(() -> {
            // Non-server players are ignored.
            if (context.player() instanceof ServerPlayer player) {
                // The server has no view of client key input, so this mirrored flag is what it
                // goes by.
                ServerKeyState.set(player, payload.held());
            }
        });
    }
}

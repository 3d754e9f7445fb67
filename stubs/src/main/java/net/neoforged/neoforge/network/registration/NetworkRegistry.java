// Stand-in for NeoForge's NetworkRegistry (the loader cannot be had here): the registered payloads of each
// direction, and their encoding and decoding.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new HashMap<>();
    private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new HashMap<>();

    private NetworkRegistry() {
    }

    record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }

    public static void reset() {
        TO_CLIENT.clear();
        TO_SERVER.clear();
    }

    static <T extends CustomPacketPayload> void register(boolean toServer, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if ((toServer ? TO_SERVER : TO_CLIENT).putIfAbsent(type.id(), new Registration<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
    }

    public static boolean isRegistered(ResourceLocation id, boolean toServer) {
        return (toServer ? TO_SERVER : TO_CLIENT).containsKey(id);
    }

    /**
     * Encodes the payload now and returns what the receiving side runs on its next tick: decode it and hand
     * it to the registered handler with that side's player.
     */
    @SuppressWarnings("unchecked")
    public static Consumer<Player> encode(CustomPacketPayload payload, boolean toServer) {
        Registration<CustomPacketPayload> registration =
                (Registration<CustomPacketPayload>) (toServer ? TO_SERVER : TO_CLIENT).get(payload.type().id());
        if (registration == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent to the "
                    + (toServer ? "server" : "client") + ": it is not registered for that direction");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, payload);
        return player -> registration.handler().handle(registration.codec().decode(buf), new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                // Runs the work at once and returns a completed future, while NeoForge hands it to
                // the main thread's executor.
                work.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}

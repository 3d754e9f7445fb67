// Stand-in for NeoForge's PacketDistributor (the loader cannot be had here).
package net.neoforged.neoforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Sends payloads registered for their direction; the receiving side handles them on its next tick. */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            throw new IllegalStateException("Cannot send a payload to the server without a connection");
        }
        send(payload, payloads, true, connection::send);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload, payloads, false, player.connection::send);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers()) {
            sendToPlayer(player, payload, payloads);
        }
    }

    private static void send(CustomPacketPayload payload, CustomPacketPayload[] payloads, boolean toServer,
            Consumer<Consumer<Player>> connection) {
        // Here the receiving side gets a closure to run on its tick, not bytes sent over a network
        // connection.
        connection.accept(NetworkRegistry.encode(payload, toServer));
        for (CustomPacketPayload other : payloads) {
            connection.accept(NetworkRegistry.encode(other, toServer));
        }
    }
}

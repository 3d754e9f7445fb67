// Stand-in for Minecraft's ServerGamePacketListenerImpl (the game cannot be had here): the server end of a
// player's connection, holding what the client sent until the server's next tick.
package net.minecraft.server.network;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final Queue<Runnable> received = new ArrayDeque<>();
    private ClientPacketListener client;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void connect(ClientPacketListener client) {
        this.client = client;
    }

    public void receive(Runnable task) {
        received.add(task);
    }

    /** Sends to the client, which runs the task with its player on its next tick; nothing goes without one. */
    public void send(Consumer<? super LocalPlayer> task) {
        ClientPacketListener target = client;
        if (target != null) {
            target.receive(() -> task.accept(target.player()));
        }
    }

    public void handleReceived() {
        for (Runnable task; (task = received.poll()) != null; ) {
            task.run();
        }
    }
}

// Stand-in for Minecraft's ClientPacketListener (the game cannot be had here): the client end of the
// connection, holding what the server sent until the client's next tick.
package net.minecraft.client.multiplayer;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Consumer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ClientPacketListener {
    private final LocalPlayer player;
    private final ServerGamePacketListenerImpl server;
    private final Queue<Runnable> received = new ArrayDeque<>();

    public ClientPacketListener(LocalPlayer player, ServerGamePacketListenerImpl server) {
        this.player = player;
        this.server = server;
        server.connect(this);
    }

    public LocalPlayer player() {
        return player;
    }

    public void receive(Runnable task) {
        received.add(task);
    }

    /** Sends to the server, which runs the task with this player on its next tick. */
    public void send(Consumer<? super ServerPlayer> task) {
        server.receive(() -> task.accept(server.player));
    }

    public void handleReceived() {
        for (Runnable task; (task = received.poll()) != null; ) {
            task.run();
        }
    }

    public void disconnect() {
        server.connect(null);
    }
}

// Stand-in for NeoForge's IPayloadContext (the loader cannot be had here).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player: the sender on the server, the local player on the client. */
    Player player();

    /** Runs the work on the main thread, where handlers already run here. */
    CompletableFuture<Void> enqueueWork(Runnable work);
}

/*
 * Routes server events into vein-mining: a left-click start asks VeinMineManager to begin an
 * operation, each post-tick advances queued operations, and entity spawns go to DropCollector
 * while an operation runs. Logout, dimension change and server stop discard per-player state so no
 * queued operation outlives the player's session or level.
 */
package dev.ralvatro.veinwise.server;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "veinwise")
public final class VeinMineEvents {
    private VeinMineEvents() {
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Only the START action can begin an operation, so continuing or aborting the same dig
        // never starts another.
        if (event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) {
            return;
        }
        // A click that another handler already cancelled must not trigger mining.
        if (event.isCanceled()) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player) {
            VeinMineManager.tryStart(player, event.getPos(), event.getFace());
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        VeinMineManager.tick(event.getServer());
    }

    /**
     * Intercepts drops born while a vein operation is running so they can be collected at the
     * player's feet. No-op (and nearly free) while {@link DropCollector} is inactive.
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Drops are only collected on the server side, where operations run.
        if (event.getLevel().isClientSide()) {
            return;
        }
        if (DropCollector.isActive() && DropCollector.intercept(event.getLevel(), event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Logout also forgets the key and shape state, so a returning player starts with the
            // key unheld and the default shape.
            VeinMineManager.cancel(player);
            ServerKeyState.clear(player);
            PlayerShapeState.clear(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // An operation's level is fixed when it is created, so after a dimension change its
            // queued positions would point into the old level.
            VeinMineManager.cancel(player);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        VeinMineManager.clearAll();
    }
}

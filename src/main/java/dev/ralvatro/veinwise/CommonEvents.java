/*
 * Loads the mod config from the world's root save directory once the server has started and saves
 * it while the server is stopping. On each login it sends the joining player the current config as
 * JSON, then that player's stored shape, so the client mirrors start from server values rather
 * than their defaults.
 */
package dev.ralvatro.veinwise;

import dev.ralvatro.veinwise.config.ConfigManager;
import dev.ralvatro.veinwise.net.ConfigSyncPayload;
import dev.ralvatro.veinwise.net.ShapeSyncPayload;
import dev.ralvatro.veinwise.server.PlayerShapeState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server/common bus events: config file lifecycle and login sync. Lives on the NeoForge bus
 * (not {@code modEventBus}) so it is registered on both client and dedicated server.
 */
@EventBusSubscriber(modid = Veinwise.MOD_ID)
public final class CommonEvents {

    private CommonEvents() {
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // The world root path is resolved only at this point, because the server and its save
        // directory do not exist before this event.
        ConfigManager.load(event.getServer().getWorldPath(LevelResource.ROOT));
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        ConfigManager.save();
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern both filters for a server-side player and casts, since packets can only be
        // sent to a ServerPlayer.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Serialised with the same GSON instance that ClientConfigCache.apply parses with, so
            // field names match on both ends.
            PacketDistributor.sendToPlayer(player,
                    new ConfigSyncPayload(ConfigManager.GSON.toJson(ConfigManager.get())));
            PacketDistributor.sendToPlayer(player,
                    new ShapeSyncPayload(PlayerShapeState.get(player)));
        }
    }
}

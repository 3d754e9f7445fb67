/*
 * Loads the mod the way each side of the game would and checks what got registered: mod instances,
 * key mappings and payload ids on the client, only the common mod on a dedicated server, and the
 * result of the mod's game tests.
 */
package dev.ralvatro.veinwise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralvatro.veinwise.client.VeinwiseClient;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.GameTestRunner;

/** Job 1 (the mod loads on both dists) and job 16 (its game tests pass). */
class LoadTest {
    /**
     * Ids of payloads the server sends; TO_SERVER holds those the client sends.
     */
    private static final List<String> TO_CLIENT = List.of("config_sync", "open_config", "shape_sync");
    private static final List<String> TO_SERVER = List.of("key_state", "set_shape", "config_update");

    /**
     * Not static, so each test gets its own folder and loads from nothing.
     */
    @TempDir
    Path dir;

    @Test
    void clientLoadsBothModsKeysAndPayloads() throws Exception {
        Game game = Game.start(dir);
        // The common mod first, then the client mod, and no others.
        assertEquals(List.of(Veinwise.class, VeinwiseClient.class),
                ModLoader.modInstances().stream().map(Object::getClass).toList());
        // Exactly two key mappings of the mod, each with its default key code.
        assertEquals(List.of("key.veinwise.veinmine=66", "key.veinwise.pick_shape=86"),
                game.minecraft.options.keyMappings.stream().filter(key -> key.getName().startsWith("key.veinwise"))
                        .map(key -> key.getName() + "=" + key.getKeyCode()).toList());
        // Each id must be registered under one flag value only: false for the client-bound ids,
        // true for the server-bound ones.
        for (String id : TO_CLIENT) {
            assertTrue(NetworkRegistry.isRegistered(ResourceLocation.fromNamespaceAndPath("veinwise", id), false), id);
            assertFalse(NetworkRegistry.isRegistered(ResourceLocation.fromNamespaceAndPath("veinwise", id), true), id);
        }
        for (String id : TO_SERVER) {
            assertTrue(NetworkRegistry.isRegistered(ResourceLocation.fromNamespaceAndPath("veinwise", id), true), id);
            assertFalse(NetworkRegistry.isRegistered(ResourceLocation.fromNamespaceAndPath("veinwise", id), false), id);
        }
        // Three client ticks leave the player's tickCount at 3, so the game ticks with the mod
        // loaded.
        game.tick(3);
        assertEquals(3, game.minecraft.player.tickCount);
        game.stop();
    }

    @Test
    void dedicatedServerBuildsOnlyTheCommonModAndNoClientHandlers() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER, dir);
        assertEquals(List.of(Veinwise.class), ModLoader.modInstances().stream().map(Object::getClass).toList());
        // A client handler on the game bus would reach for the missing client here and throw.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // The server-bound key_state payload is still registered with no client present.
        assertTrue(NetworkRegistry.isRegistered(ResourceLocation.fromNamespaceAndPath("veinwise", "key_state"), true));
    }

    @Test
    void everyGameTestOfTheModPasses() throws Exception {
        // Runs every game test in the veinwise namespace; the expected counts of 19 and 0 must
        // change whenever a game test is added or removed.
        assertEquals(new GameTestRunner.Result(19, 0), GameTestRunner.run("veinwise", dir));
    }
}

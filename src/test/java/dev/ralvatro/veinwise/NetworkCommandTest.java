/*
 * Checks the server side of the mod against a live client: config files created, read and saved,
 * login sync of config and shape, key-state packets, shape picks, the veinwise command, and the
 * size limits of each payload codec. Each test calls start to lay the given server and personal
 * files into a cleared temp folder, point the game's paths at it and launch; the after-each hook
 * stops any game still running. Tests act through the client with keys, chat or direct packets, or
 * through the server console, tick so packets travel, then read ConfigManager, the client caches,
 * files or chat.
 */
package dev.ralvatro.veinwise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import dev.ralvatro.veinwise.client.ClientConfigCache;
import dev.ralvatro.veinwise.client.ClientSettingsManager;
import dev.ralvatro.veinwise.client.ClientShapeState;
import dev.ralvatro.veinwise.client.gui.VeinwiseConfigScreen;
import dev.ralvatro.veinwise.config.ConfigManager;
import dev.ralvatro.veinwise.config.VeinwiseConfig;
import dev.ralvatro.veinwise.net.ConfigSyncPayload;
import dev.ralvatro.veinwise.net.ConfigUpdatePayload;
import dev.ralvatro.veinwise.net.KeyStatePayload;
import dev.ralvatro.veinwise.net.OpenConfigScreenPayload;
import dev.ralvatro.veinwise.net.SetShapePayload;
import dev.ralvatro.veinwise.net.ShapeSyncPayload;
import dev.ralvatro.veinwise.server.PlayerShapeState;
import dev.ralvatro.veinwise.server.ServerKeyState;

import io.netty.buffer.Unpooled;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Jobs 2, 3, 4, 13, 14 and the server side of 15: config files, login sync, key state, shape choice, commands. */
class NetworkCommandTest {
    /**
     * The key whose held state the client reports to the server.
     */
    private static final int B = InputConstants.KEY_B;

    /**
     * Shared by every test, so start clears the world and config folders itself.
     */
    @TempDir
    static Path dir;

    private Game game;
    private Path serverFile;
    private Path clientFile;

    /** A fresh launch on a fresh world, with the given server and personal config files (null: none). */
    private Game start(String server, String client) throws Exception {
        serverFile = dir.resolve("saves/world/serverconfig/veinwise-server.json");
        clientFile = dir.resolve("config/veinwise-client.json");
        // Clearing both folders first means a null argument leaves no file at all.
        TestFiles.deleteTree(dir.resolve("saves"));
        TestFiles.deleteTree(clientFile.getParent());
        write(serverFile, server);
        write(clientFile, client);
        // Points the game's path lookups at the temp folder, so the files just written are the
        // ones read.
        FMLPaths.loadAbsolutePaths(dir);
        // Personal settings are loaded before launch so the new file, or its absence, is in force
        // when the player logs in.
        ClientSettingsManager.load();
        game = Game.start(dir);
        game.keyUp(B); // key mappings are statics: a key held by an earlier test stays down
        return game;
    }

    private static void write(Path file, String text) throws Exception {
        if (text != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        }
    }

    private void end() {
        // Clearing the field stops the after-each hook from stopping the same game a second time.
        game.stop();
        game = null;
    }

    @AfterEach
    void stop() {
        if (game != null) {
            end();
        }
    }

    private static String json(VeinwiseConfig config) {
        // The mod's own Gson, so a file the mod writes compares equal to this string.
        return ConfigManager.GSON.toJson(config);
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    void serverConfigIsCreatedReadKeptWhenBrokenAndSavedOnStop() throws Exception {
        // With no file, the defaults are written out in full.
        start(null, null);
        assertEquals(json(new VeinwiseConfig()), Files.readString(serverFile));
        end();
        // A partial file keeps defaults for the rest: maxBlocks is 7 while blocksPerTick stays 64.
        start("{\"maxBlocks\": 7}", null);
        assertEquals(List.of(7, 64), List.of(ConfigManager.get().maxBlocks, ConfigManager.get().blocksPerTick));
        end();
        // Stopping saves the live config back to the file.
        assertEquals(json(ConfigManager.get()), Files.readString(serverFile));
        // An unreadable file gives defaults in memory and stays as it is on disk.
        start("{broken", null);
        assertEquals(json(new VeinwiseConfig()), json(ConfigManager.get()));
        assertEquals("{broken", Files.readString(serverFile));
        end(); // nor may the save on stop write the defaults over it
        assertEquals("{broken", Files.readString(serverFile));
    }

    @Test
    void loginSyncsConfigAndShapeResendsTheRememberedShapeAndHintsAtFtbUltimineOnce() throws Exception {
        Path ftb = dir.resolve("ftbultimine");
        // A descriptor for a second mod id, put on the context class loader so the loader finds
        // another mod at launch.
        write(ftb.resolve("META-INF/neoforge.mods.toml"), "[[mods]]\nmodId=\"ftbultimine\"\n");
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        thread.setContextClassLoader(new URLClassLoader(new URL[] {ftb.toUri().toURL()}, loader));
        try {
            start("{\"maxBlocks\": 7}", "{\"rememberedShape\": \"stairs_up\"}");
        } finally {
            // The old loader comes back even if start fails, so later tests do not see the extra
            // mod.
            thread.setContextClassLoader(loader);
        }
        // After one tick the config has synced and the server holds the remembered shape from the
        // personal file, but the client's shape has not come back yet.
        game.tick();
        assertEquals(7, ClientConfigCache.get().maxBlocks);
        assertEquals("shapeless", ClientShapeState.get());
        assertEquals("stairs_up", PlayerShapeState.get(game.player));
        // The next tick brings the shape sync, so the client agrees with the server.
        game.tick();
        assertEquals("stairs_up", ClientShapeState.get());
        game.logout();
        // A relog keeps the shape, and the overlap hint appears once across both logins.
        game.login();
        game.tick(2);
        assertEquals("stairs_up", ClientShapeState.get());
        assertEquals(1, Collections.frequency(game.minecraft.chatLines,
                "Another vein-mining mod is loaded; its keys may overlap with Veinwise's."));
        end();
        start(null, "{broken"); // a broken personal file gives the defaults
        game.tick(2);
        // So the server holds the default shape.
        assertEquals("shapeless", PlayerShapeState.get(game.player));
    }

    @Test
    void keyStateIsSentOnChangeAndEveryTwentyTicksAndHeldUntilFortyTicksStale() throws Exception {
        start(null, null);
        game.tick();
        // The press is sent on change, so one tick is enough for the server to see it held.
        game.keyDown(B);
        game.tick();
        assertTrue(ServerKeyState.isHeld(game.player));
        // The release is sent the same way.
        game.keyUp(B);
        game.tick();
        assertFalse(ServerKeyState.isHeld(game.player));
        game.keyDown(B);
        game.tick();
        game.tick(20); // the heartbeat goes out on the 20th tick
        // Counted from the heartbeat, the server ticks alone 39 times and still treats the key as
        // held; the 40th makes it stale and released.
        for (int i = 0; i < 39; i++) {
            game.server.tick(); // the client is silent
        }
        assertTrue(ServerKeyState.isHeld(game.player));
        game.server.tick();
        assertFalse(ServerKeyState.isHeld(game.player));
    }

    @Test
    void pickedShapeIsSentKeptRememberedAndClicks() throws Exception {
        start(null, null);
        game.tick();
        // V opens the picker and KEY_1 + 1 picks the second row, Large Tunnel.
        game.keyDown(InputConstants.KEY_V);
        game.tick();
        game.keyUp(InputConstants.KEY_V);
        game.press(InputConstants.KEY_1 + 1);
        game.tick(2);
        // The pick is set on the client, stored by the server, written to the personal file, and
        // plays exactly one button click.
        assertEquals("large_tunnel", ClientShapeState.get());
        assertEquals("large_tunnel", PlayerShapeState.get(game.player));
        assertTrue(Files.readString(clientFile).contains("\"rememberedShape\": \"large_tunnel\""));
        assertEquals(List.of(SoundEvents.UI_BUTTON_CLICK),
                game.minecraft.getSoundManager().played().stream().map(sound -> sound.sound()).toList());
    }

    @Test
    void veinwiseCommandSetsShapesOpensTheScreenAndReloads() throws Exception {
        // Stairs Down is disabled so one of the three shape commands is refused.
        start("{\"stairsDownEnabled\": false}", null);
        game.chat("/veinwise shape large_tunnel");
        game.chat("/veinwise shape nope");
        game.chat("/veinwise shape stairs_down");
        game.tick(2);
        // Each command answers in chat, in order; only the known, enabled shape is applied.
        assertEquals(List.of("Shape set to Large Tunnel", "Unknown shape: nope",
                "The shape stairs_down is disabled on this server"), game.minecraft.chatLines);
        assertEquals("large_tunnel", PlayerShapeState.get(game.player));
        assertEquals("large_tunnel", ClientShapeState.get());
        // Completion still offers the disabled stairs_down alongside stairs_up.
        assertEquals(List.of("stairs_down", "stairs_up"), game.complete("veinwise shape st"));

        // The console has no player, so the bare command refuses to run there.
        game.console("veinwise");
        assertEquals("A player is required to run this command here", last(game.server.log()));
        // At the player's starting permission level the screen opens editable; at level 1 it opens
        // read-only.
        game.chat("/veinwise");
        game.tick(2);
        assertInstanceOf(VeinwiseConfigScreen.class, game.minecraft.screen);
        assertTrue(String.join("\n", game.render()).contains(" You can edit the server settings"));
        game.press(InputConstants.KEY_ESCAPE);
        game.setPermissionLevel(1);
        game.chat("/veinwise");
        game.tick(2);
        assertTrue(String.join("\n", game.render()).contains(" Server settings are read-only for you"));

        // The file changes behind the running config; only a reload may pick it up.
        write(serverFile, "{\"maxBlocks\": 5}");
        game.setPermissionLevel(0);
        // At level 0 the reload subcommand is refused as an incorrect argument and maxBlocks stays
        // at its default 64.
        game.chat("/veinwise reload");
        game.tick(2);
        assertTrue(game.minecraft.chatLines.contains("Incorrect argument for command"));
        assertEquals(64, ConfigManager.get().maxBlocks);
        // The console may reload: maxBlocks becomes 5 and reaches the client's cache one tick
        // later.
        game.console("veinwise reload");
        assertEquals("Veinwise config reloaded", last(game.server.log()));
        assertEquals(5, ConfigManager.get().maxBlocks);
        game.tick();
        assertEquals(5, ClientConfigCache.get().maxBlocks);
    }

    @Test
    void configUpdateIsPermissionCheckedParsedClampedSavedAndSentToEveryone() throws Exception {
        start(null, null);
        // Every field here is out of range or null, so the result shows each clamp.
        String edit = "{\"maxBlocks\": -5, \"blocksPerTick\": 0, \"configGuiPermissionLevel\": 9, \"mergeTags\": null,"
                + " \"exhaustionPerBlock\": -1}";
        // At level 1 the update is ignored.
        game.setPermissionLevel(1);
        PacketDistributor.sendToServer(new ConfigUpdatePayload(edit));
        game.tick();
        game.setPermissionLevel(2);
        // At level 2 malformed JSON is ignored too, leaving the config at all defaults.
        PacketDistributor.sendToServer(new ConfigUpdatePayload("{oops"));
        game.tick();
        assertEquals(json(new VeinwiseConfig()), json(ConfigManager.get()));
        // The valid edit is clamped: -5 to 0, 0 to 1, 9 to 4, null to an empty list, -1 to 0.0.
        PacketDistributor.sendToServer(new ConfigUpdatePayload(edit));
        game.tick();
        VeinwiseConfig config = ConfigManager.get();
        assertEquals(List.of(0, 1, 4, List.of(), 0.0), List.of(config.maxBlocks, config.blocksPerTick,
                config.configGuiPermissionLevel, config.mergeTags, config.exhaustionPerBlock));
        // The clamped config is saved to the file and, a tick later, matches the client's copy.
        assertEquals(json(config), Files.readString(serverFile));
        game.tick();
        assertEquals(json(config), json(ClientConfigCache.get()));
    }

    @Test
    void setShapeIsCheckedOnTheServerAndTheStoredShapeSyncedBack() throws Exception {
        start(null, null);
        game.chat("/veinwise shape large_tunnel");
        game.tick(2);
        // Sneak-scrolling to stairs down while the admin disables it: the client's pick arrives too late.
        game.keyDown(B);
        // Sneak-scrolling back from Large Tunnel sets Stairs Down on the client at once, before
        // any tick sends it.
        game.sneak(true);
        game.scroll(-1);
        assertEquals("stairs_down", ClientShapeState.get());
        // The admin disables Stairs Down and reloads before the client's pick is processed.
        write(serverFile, "{\"stairsDownEnabled\": false}");
        game.console("veinwise reload");
        // An unknown id goes up as well; neither it nor the disabled pick changes the stored
        // shape.
        PacketDistributor.sendToServer(new SetShapePayload("nope"));
        game.tick(2);
        // The server keeps Large Tunnel and sends it back, undoing the client's local pick.
        assertEquals("large_tunnel", PlayerShapeState.get(game.player));
        assertEquals("large_tunnel", ClientShapeState.get());
    }

    private static <T> void roundTrips(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T payload) {
        // Encoding then decoding one buffer must give an equal payload.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        assertEquals(payload, codec.decode(buf));
    }

    /** A string past the codec's maximum fails to encode, and sent by another writer, fails to decode. */
    private static <T> void refuses(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, Function<String, T> payload,
            String text) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // The codec's own maximum makes encoding a string that is too long throw.
        assertThrows(RuntimeException.class, () -> codec.encode(buf, payload.apply(text)));
        // Written with no practical limit, as another sender might, the string does reach the
        // buffer, so decoding must reject it.
        buf.writeUtf(text, Integer.MAX_VALUE);
        assertThrows(RuntimeException.class, () -> codec.decode(buf));
    }

    @Test
    void payloadsRoundTripUpToTheirStringMaximum() {
        // 1 << 20 is 1,048,576 copies of a character that takes two bytes in UTF-8; since these
        // 2,097,152 bytes round-trip, the maxima count characters.
        String json = "\u00e9".repeat(1 << 20);
        // Shape ids allow up to 64 characters.
        String id = "\u00e9".repeat(64);
        roundTrips(ConfigSyncPayload.STREAM_CODEC, new ConfigSyncPayload(json));
        roundTrips(ConfigUpdatePayload.STREAM_CODEC, new ConfigUpdatePayload(json));
        roundTrips(SetShapePayload.STREAM_CODEC, new SetShapePayload(id));
        roundTrips(ShapeSyncPayload.STREAM_CODEC, new ShapeSyncPayload(id));
        // Both boolean payloads round-trip for true and for false.
        for (boolean flag : new boolean[] {true, false}) {
            roundTrips(KeyStatePayload.STREAM_CODEC, new KeyStatePayload(flag));
            roundTrips(OpenConfigScreenPayload.STREAM_CODEC, new OpenConfigScreenPayload(flag));
        }
        // One character past each maximum must be refused in both directions.
        refuses(ConfigSyncPayload.STREAM_CODEC, ConfigSyncPayload::new, json + "x");
        refuses(ConfigUpdatePayload.STREAM_CODEC, ConfigUpdatePayload::new, json + "x");
        refuses(SetShapePayload.STREAM_CODEC, SetShapePayload::new, id + "x");
        refuses(ShapeSyncPayload.STREAM_CODEC, ShapeSyncPayload::new, id + "x");
    }
}

/*
 * Drives a full client and server game through key presses, scrolling, chat commands and clicks,
 * then checks what a rendered frame holds: outline vertices, HUD and picker text, and config
 * screen widgets. Each test calls start to build a fresh world with two stone blocks and a
 * pickaxe, acts through the Game harness, and ticks it so packets and client logic run. Results
 * are read from render output, the config managers or the files on disk. The temp folder is
 * shared, so start clears the saves and stop deletes the personal settings file and reloads it,
 * keeping one test's changes out of the next.
 */
package dev.ralvatro.veinwise;

import static com.mojang.blaze3d.platform.InputConstants.KEY_1;
import static com.mojang.blaze3d.platform.InputConstants.KEY_B;
import static com.mojang.blaze3d.platform.InputConstants.KEY_BACKSPACE;
import static com.mojang.blaze3d.platform.InputConstants.KEY_ESCAPE;
import static com.mojang.blaze3d.platform.InputConstants.KEY_RETURN;
import static com.mojang.blaze3d.platform.InputConstants.KEY_V;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralvatro.veinwise.client.ClientConfigCache;
import dev.ralvatro.veinwise.client.ClientSettingsManager;
import dev.ralvatro.veinwise.client.gui.VeinwiseConfigScreen;
import dev.ralvatro.veinwise.config.ConfigManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Jobs 9-12 and the client side of 15: preview, HUD, picker, scroll cycling, config screen. */
class ClientTest {
    /**
     * The first of two stone blocks; start puts the second one block east, so the selection under
     * test is a 2x1x1 box.
     */
    private static final BlockPos STONE = new BlockPos(0, 1, -3);
    /**
     * The separator the HUD puts between the shape name and the block count.
     */
    private static final String DOT = " \u00b7 ";

    /**
     * Static, so every test shares one folder and leftovers must be removed by start and stop.
     */
    @TempDir
    static Path dir;
    private Game game;

    /** A fresh world (with this server config, if any), two stone blocks ahead, a pickaxe in hand. */
    private void start(String serverConfig) throws Exception {
        // Removes the previous test's world so each start loads a new one.
        TestFiles.deleteTree(dir.resolve("saves"));
        // The server file is written before launch so the world reads it at load; null writes no
        // file.
        if (serverConfig != null) {
            Files.createDirectories(serverFile().getParent());
            Files.writeString(serverFile(), serverConfig);
        }
        game = Game.start(dir);
        game.server.overworld().setBlockAndUpdate(STONE, Blocks.STONE.defaultBlockState());
        game.server.overworld().setBlockAndUpdate(STONE.offset(1, 0, 0), Blocks.STONE.defaultBlockState());
        game.hold(new ItemStack(Items.WOODEN_PICKAXE));
        game.tick(2);
    }

    @AfterEach
    void stop() throws Exception {
        // The veinmine key is released first, since a test may end with it held and a key left
        // down would carry into the next test.
        game.keyUp(KEY_B);
        game.stop();
        // Personal settings live on in memory: back to defaults.
        Files.deleteIfExists(dir.resolve("config/veinwise-client.json"));
        ClientSettingsManager.load();
    }

    private Path serverFile() {
        return dir.resolve("saves/world/serverconfig/veinwise-server.json");
    }

    private void lookAtStone() {
        game.lookAt(STONE, Direction.SOUTH, Direction.NORTH);
    }

    /** A key held over two ticks. */
    private void tap(int key) {
        game.keyDown(key);
        // The tick after release lets the key-up take effect before the test reads a frame.
        game.tick(2);
        game.keyUp(key);
        game.tick();
    }

    /** The strings of one rendered frame. */
    private List<String> texts() {
        // Each text line of a frame reads "text x,y #color string"; splitting at most four ways
        // keeps a string with spaces, such as a HUD line, whole as the fourth part.
        return game.render().stream().filter(line -> line.startsWith("text ")).map(line -> line.split(" ", 4)[3])
                .toList();
    }

    private String hud() {
        // Only the first text starting with "Shape: " counts as the HUD; none gives "", which the
        // tests use to show the popup is gone.
        return texts().stream().filter(text -> text.startsWith("Shape: ")).findFirst().orElse("");
    }

    private List<String> outline() {
        // Every rendered line vertex; an empty list means no outline was drawn this frame.
        return game.render().stream().filter(line -> line.startsWith("lines ")).toList();
    }

    private Screen openConfig() {
        // Two ticks carry the command to the server and the reply back, and a render runs before
        // the screen is returned.
        game.chat("/veinwise");
        game.tick(2);
        game.render();
        return game.minecraft.screen;
    }

    /** The widgets of a row of the config list: 2 is "Show outline", 7 "Max blocks", 8 "Shapeless enabled". */
    private List<? extends GuiEventListener> row(int index) {
        // The config list is taken as the screen's second child; each of its entries is itself a
        // container whose children are that row's widgets.
        ContainerEventHandler list = (ContainerEventHandler) game.minecraft.screen.children().get(1);
        return ((ContainerEventHandler) list.children().get(index)).children();
    }

    private AbstractWidget widget(int row) {
        // The first widget of a row: its toggle button or edit box.
        return (AbstractWidget) row(row).get(0);
    }

    private void click(int row) {
        // Clicks two pixels inside the widget's top-left corner, which lands on it whatever its
        // size.
        game.click(widget(row).getX() + 2, widget(row).getY() + 2);
    }

    private void erase(int chars) {
        // Each press deletes one character before the cursor; erase(2) clears the default "64" of
        // Max blocks.
        for (int i = 0; i < chars; i++) {
            game.press(KEY_BACKSPACE);
        }
    }

    @Test
    void holdingTheKeyOnStoneDrawsTheOutlineAndTheHudCountsTheBlocks() throws Exception {
        start(null);
        lookAtStone();
        game.keyDown(KEY_B);
        game.tick();
        // 32 vertices are the two ends of 16 edges: 8 along x and 4 each along y and z, with none
        // where the two stones meet.
        List<String> drawn = game.render();
        // The 16 unit edges of the 2x1x1 box, relative to the eyes at (0.5, 1.62, 0.5).
        assertEquals(32, drawn.stream().filter(line -> line.startsWith("lines vertex")).count());
        // STONE's corner (0,1,-3) minus the eyes gives (-0.5,-0.62,-3.5); normal 1,0,0 marks an
        // edge running east from it.
        assertTrue(drawn.contains("lines vertex -0.50,-0.62,-3.50 #ffc08cff normal 1,0,0"), drawn::toString);
        // The far corner (2,2,-2) minus the eyes gives (1.5,0.38,-2.5), the end of an edge running
        // along +z.
        assertTrue(drawn.contains("lines vertex 1.50,0.38,-2.50 #ffc08cff normal 0,0,1"), drawn::toString);
        // The HUD sits at (6,6) in the outline's colour, naming the default shape and the two
        // selected blocks.
        assertTrue(drawn.contains("text 6,6 #ffc08cff Shape: Shapeless" + DOT + "2 blocks"), drawn::toString);
    }

    @Test
    void hudShowsTheShapeAndCountWhileHeldAndPopsUpFortyTicksAfterAChange() throws Exception {
        start(null);
        lookAtStone();
        // Changing the shape by command starts the popup without the key held.
        game.chat("/veinwise shape large_tunnel");
        game.tick(2);
        assertEquals("Shape: Large Tunnel", hud());
        // After 2 + 38 = 40 ticks the popup still shows; the 41st tick ends it.
        game.tick(38);
        assertEquals("Shape: Large Tunnel", hud());
        game.tick();
        assertEquals("", hud());
        // Holding the key brings the HUD back with the count of selected blocks.
        game.keyDown(KEY_B);
        game.tick();
        assertEquals("Shape: Large Tunnel" + DOT + "2 blocks", hud());
        // Looking at nothing keeps the shape name but drops the count.
        game.lookAway();
        game.tick();
        assertEquals("Shape: Large Tunnel", hud());
        game.keyUp(KEY_B);
        // This change would start another popup, which the relog must end.
        game.chat("/veinwise shape shapeless");
        game.tick(2);
        game.logout();
        game.login();
        game.tick(2);
        assertEquals("", hud(), "the new player's ticks count from 0: the popup is over");
    }

    @Test
    void pickerTogglesListsPicksByNumberAndClosesOnEscapeOrAScreen() throws Exception {
        start(null);
        // V opens the picker with a numbered row for each enabled shape and a footer naming the
        // key range.
        tap(KEY_V);
        assertTrue(String.join("|", texts()).contains(
                "1|Shapeless|2|Large Tunnel|3|Stairs Down|4|Stairs Up|Press 1-4 to pick a shape"), texts()::toString);
        // A second V press closes it.
        tap(KEY_V);
        assertFalse(texts().contains("Stairs Up"));

        tap(KEY_V);
        // KEY_1 + 2 is the third number key, which picks the third row, Stairs Down, and closes
        // the picker.
        game.press(KEY_1 + 2);
        game.tick(2);
        assertEquals("Shape: Stairs Down", hud());
        assertFalse(texts().contains("Stairs Up"));
        // The picker takes the number key, so the selected hotbar slot stays 0.
        assertEquals(0, game.inventory().selected, "the number key did not move the hotbar");

        tap(KEY_V);
        // Escape is consumed by the picker: it closes and no pause screen opens.
        game.press(KEY_ESCAPE);
        assertNull(game.minecraft.screen, "Escape closed the picker without pausing");
        assertFalse(texts().contains("Stairs Up"));

        tap(KEY_V);
        // Opening a screen over the open picker closes it, which shows once that screen is
        // escaped.
        assertInstanceOf(VeinwiseConfigScreen.class, openConfig());
        game.press(KEY_ESCAPE);
        game.tick();
        assertFalse(texts().contains("Stairs Up"));
    }

    @Test
    void keySneakAndWheelCycleTheEnabledShapesBothWaysElseTheWheelMovesTheHotbar() throws Exception {
        start(null);
        game.keyDown(KEY_B);
        game.sneak(true);
        // Sneak-scrolling down (-1) steps forward from Shapeless through the four enabled shapes
        // and wraps back to it; one step up (+1) returns to Stairs Up.
        assertEquals(List.of("Large Tunnel", "Stairs Down", "Stairs Up", "Shapeless", "Stairs Up"),
                Stream.of(-1, -1, -1, -1, 1).map(delta -> {
                    game.scroll(delta);
                    game.tick(2);
                    return hud().substring("Shape: ".length());
                }).toList());
        // While the key and sneak are held, the wheel leaves the hotbar alone.
        assertEquals(0, game.inventory().selected);
        game.sneak(false);
        // Without sneak the same wheel step moves the hotbar from slot 0 to 1 and leaves the shape
        // unchanged.
        game.scroll(-1);
        game.tick(2);
        assertEquals(1, game.inventory().selected);
        assertEquals("Shape: Stairs Up", hud());
    }

    @Test
    void configScreenSavesPersonalTogglesCommitsServerValuesAndIsReadOnlyForOthers() throws Exception {
        start(null);
        Screen screen = openConfig();
        // Row 7 is the Max blocks edit box; its "64" is erased and replaced by "10".
        click(7);
        erase(2);
        game.type("10");
        // Return commits the value: two ticks later the server config, the client's synced copy
        // and the server file all show 10.
        game.press(KEY_RETURN);
        game.tick(2);
        assertEquals(10, ConfigManager.get().maxBlocks);
        assertEquals(10, ClientConfigCache.get().maxBlocks);
        assertTrue(Files.readString(serverFile()).contains("\"maxBlocks\": 10"));

        // Clicking the personal "Show outline" toggle saves it locally and takes the focus: "12" is committed.
        click(7);
        erase(2);
        game.type("12");
        click(2);
        game.tick(2);
        assertEquals(12, ConfigManager.get().maxBlocks);
        assertTrue(Files.readString(dir.resolve("config/veinwise-client.json")).contains("\"outlineEnabled\": false"));

        // "3" added to "12" gives "123"; Escape drops the edit instead of closing the screen,
        // restoring "12" and taking the focus away.
        click(7);
        game.type("3");
        game.press(KEY_ESCAPE);
        assertSame(screen, game.minecraft.screen);
        assertEquals("12", ((EditBox) widget(7)).getValue());
        assertFalse(widget(7).isFocused());

        // An emptied field committed with Return changes nothing: after a render it shows "12"
        // again and both configs keep 12.
        click(7);
        erase(2);
        game.press(KEY_RETURN);
        game.tick(2);
        game.render();
        assertEquals("12", ((EditBox) widget(7)).getValue());
        assertEquals(12, ConfigManager.get().maxBlocks);
        assertEquals(12, ClientConfigCache.get().maxBlocks);

        // At permission level 0 the screen is read-only: Max blocks has no widget, the server
        // toggle in row 8 is inactive, and the personal toggle in row 2 still works.
        game.setPermissionLevel(0);
        openConfig();
        assertTrue(texts().contains("Server settings are read-only for you"));
        assertEquals(List.of(), row(7));
        assertFalse(widget(8).active);
        assertTrue(widget(2).active);
    }

    @Test
    void hudCountsBlocksOnlyWhileTheKeyIsHeld() throws Exception {
        start(null);
        lookAtStone();
        game.keyDown(KEY_B);
        game.sneak(true);
        // Sneak-scrolling with the key held switches to Large Tunnel and starts the popup.
        game.scroll(-1);
        game.tick();
        assertEquals("Shape: Large Tunnel" + DOT + "2 blocks", hud());
        // On release the count disappears from the very next frame, before any tick, while the
        // popup keeps the shape name.
        game.keyUp(KEY_B);
        assertEquals("Shape: Large Tunnel", hud(), "popup without the count");
        game.tick();
        assertEquals("Shape: Large Tunnel", hud());
    }

    @Test
    void pickerRowsFollowTheEnabledShapesAndNumbersPastTheLastRowDoNothing() throws Exception {
        // With Large Tunnel disabled the picker lists three rows, numbered 1 to 3 without a gap.
        start("{\"largeTunnelEnabled\": false}");
        tap(KEY_V);
        assertTrue(String.join("|", texts()).contains("1|Shapeless|2|Stairs Down|3|Stairs Up|Press 1-3 to pick a shape"),
                texts()::toString);
        // KEY_1 + 3 is the fourth number, past the last row, so nothing is picked and the picker
        // stays open.
        game.press(KEY_1 + 3);
        game.tick(2);
        assertTrue(texts().contains("Stairs Up"), "still open");
        // KEY_1 + 1 picks the second row, now Stairs Down.
        game.press(KEY_1 + 1);
        game.tick(2);
        assertEquals("Shape: Stairs Down", hud());
    }

    @Test
    void noOutlineForADisabledShapeOffABlockForSpectatorsOrWithOutlineOff() throws Exception {
        // With Shapeless disabled, the default shape draws no outline, though the HUD still names
        // it, without a count.
        start("{\"shapelessEnabled\": false}");
        lookAtStone();
        game.keyDown(KEY_B);
        game.tick();
        assertEquals(List.of(), outline());
        assertEquals("Shape: Shapeless", hud());

        game.chat("/veinwise shape large_tunnel");
        game.tick(2);
        // Large Tunnel is enabled, so the same stones give all 32 vertices.
        assertEquals(32, outline().size());

        // A miss still names a block (the one at the origin).
        game.server.overworld().setBlockAndUpdate(BlockPos.ZERO, Blocks.STONE.defaultBlockState());
        // With a stone at the origin, an empty outline comes from the miss itself, not from air at
        // that block.
        game.lookAway();
        game.tick();
        assertEquals(List.of(), outline());

        lookAtStone();
        // A spectator gets no outline while looking at the same stones.
        game.setGameMode(GameType.SPECTATOR);
        game.tick();
        assertEquals(List.of(), outline());
        game.setGameMode(GameType.SURVIVAL);

        openConfig();
        // Row 2 turns the personal outline setting off, which stops the drawing but not the
        // selection.
        click(2);
        game.press(KEY_ESCAPE);
        game.tick();
        assertEquals(List.of(), outline());
        assertEquals("Shape: Large Tunnel" + DOT + "2 blocks", hud(), "the selection is still counted");
    }
}

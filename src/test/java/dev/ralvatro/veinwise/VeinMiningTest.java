/*
 * Drives a Game tick by tick, using key B, clicks and chat commands, to check vein mining from end
 * to end: which connected ores a click breaks, the tunnel and stair shapes, where drops and XP
 * land, how operations end on logout, dimension change and server stop, and the config rules on
 * key staleness, cooldown, tools, durability, hunger, food and game mode. Each test builds blocks
 * north of the player with set, mines through mine or click, and counts the blocks turned to air
 * with mined or air. Config edits go through config, which edits a copy and then applies it. The
 * last two tests call VeinMineManager.merge and DropCollector directly.
 */
package dev.ralvatro.veinwise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import dev.ralvatro.veinwise.config.ConfigManager;
import dev.ralvatro.veinwise.config.VeinwiseConfig;
import dev.ralvatro.veinwise.server.DropCollector;
import dev.ralvatro.veinwise.server.VeinMineManager;
import dev.ralvatro.veinwise.server.VeinOperation;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Jobs 5-8 (vein mining, shapes, drops at the feet, cancellation) and the rules of VeinMineManager. */
class VeinMiningTest {
    /**
     * Static, so every test in the class shares one temporary folder; start wipes its saves before
     * each game, and the restart in the operations test reopens the same folder.
     */
    @TempDir
    static Path dir;
    private Game game;

    /** A fresh game on a clean world, holding an iron pickaxe. */
    private ServerLevel start() throws Exception {
        TestFiles.deleteTree(dir.resolve("saves"));
        game = Game.start(dir);
        game.hold(new ItemStack(Items.IRON_PICKAXE));
        return game.server.overworld();
    }

    @AfterEach
    void stop() {
        // game stays null in tests that never call start, such as the merge test, and then there
        // is nothing to stop.
        if (game != null) {
            game.keyUp(InputConstants.KEY_B);
            game.stop();
        }
    }

    /** As an admin's config edit lands on the server. */
    private static void config(Consumer<VeinwiseConfig> edit) {
        // The live config is never edited in place: a copy takes the change, and apply hands over
        // the whole object.
        VeinwiseConfig config = ConfigManager.get().copy();
        edit.accept(config);
        ConfigManager.apply(config);
    }

    private static BlockPos p(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    private static void set(ServerLevel level, Block block, BlockPos... positions) {
        for (BlockPos pos : positions) {
            level.setBlockAndUpdate(pos, block.defaultBlockState());
        }
    }

    /** The air positions in a box x -3..3, y 0..9, z -3..-14 in front of the player. */
    private static Set<BlockPos> air(ServerLevel level) {
        // Scans all 7 x 10 x 12 = 840 positions of the box, the region the shape test fills with
        // stone.
        Set<BlockPos> air = new HashSet<>();
        for (int x = -3; x <= 3; x++) {
            for (int y = 0; y <= 9; y++) {
                for (int z = -14; z <= -3; z++) {
                    if (level.getBlockState(p(x, y, z)).isAir()) {
                        air.add(p(x, y, z));
                    }
                }
            }
        }
        return air;
    }

    /**
     * Counts the given positions that are air now; a position listed twice counts twice.
     */
    private static long mined(ServerLevel level, BlockPos... positions) {
        return Stream.of(positions).filter(pos -> level.getBlockState(pos).isAir()).count();
    }

    /** Looks at the block's south face and left clicks it; the server hears of it on the tick after. */
    private void click(BlockPos pos) {
        game.lookAt(pos, Direction.SOUTH, Direction.NORTH);
        game.leftClick();
    }

    /** Holds the key (sent on this tick), then clicks and ticks once. */
    private void mine(BlockPos pos) {
        // The key is not released here, so later plain clicks in the same test still count as vein
        // mining until keyUp or staleness ends it.
        game.keyDown(InputConstants.KEY_B);
        game.tick();
        click(pos);
        game.tick();
    }

    @Test
    void shapelessMinesTheConnectedVeinOnlyWithTheKeyHeld() throws Exception {
        ServerLevel level = start();
        // The vein links through corners as well as faces: (2,2,-4) touches (1,1,-3) only
        // diagonally, and (3,3,-5) touches (2,2,-4) the same way; the next line turns that last
        // block into deepslate coal ore, which must still join the vein.
        BlockPos[] vein = {p(0, 1, -3), p(1, 1, -3), p(0, 2, -3), p(2, 2, -4), p(3, 3, -5)};
        set(level, Blocks.COAL_ORE, vein);
        set(level, Blocks.DEEPSLATE_COAL_ORE, vein[4]);
        // These blocks must stay: coal ore too far away to connect, and stone and iron ore that
        // touch the vein but are of another kind.
        BlockPos[] others = {p(6, 1, -3), p(-1, 1, -3), p(0, 0, -3)};
        set(level, Blocks.COAL_ORE, others[0]);
        set(level, Blocks.STONE, others[1]);
        set(level, Blocks.IRON_ORE, others[2]);

        // The key is pressed and released before the click, so the click is plain survival mining,
        // which does not break even the clicked ore within three ticks.
        game.keyDown(InputConstants.KEY_B);
        game.tick();
        game.keyUp(InputConstants.KEY_B);
        game.tick();
        click(vein[0]);
        game.tick(3);
        assertEquals(0, mined(level, vein));

        mine(vein[0]);
        assertEquals(vein.length, mined(level, vein));
        assertEquals(0, mined(level, others));
        // Each broken block costs one point of damage, five in all.
        assertEquals(vein.length, game.player.getMainHandItem().getDamageValue());
    }

    @Test
    void largeTunnelAndStairsCarveTheirShapesAfterTheShapeCommand() throws Exception {
        ServerLevel level = start();
        // The box is filled with stone again for each shape so that the previous shape's air does
        // not count; the key stays held from the previous mine.
        for (String shape : List.of("large_tunnel", "stairs_down", "stairs_up")) {
            for (int x = -3; x <= 3; x++) {
                for (int y = 0; y <= 9; y++) {
                    for (int z = -14; z <= -3; z++) {
                        set(level, Blocks.STONE, p(x, y, z));
                    }
                }
            }
            game.chat("/veinwise shape " + shape);
            game.tick();
            Set<BlockPos> expected = new HashSet<>();
            int rise = shape.equals("stairs_up") ? 1 : -1;
            BlockPos origin = p(0, shape.equals("large_tunnel") ? 5 : 5 - 3 * rise, -3);
            if (shape.equals("large_tunnel")) {
                // 3x3 sections into the north, 64 blocks: seven whole layers and one block of the eighth.
                for (int z = -3; z >= -9; z--) {
                    for (int x = -1; x <= 1; x++) {
                        for (int y = 4; y <= 6; y++) {
                            expected.add(p(x, y, z));
                        }
                    }
                }
                // The 64th block is the first of the next layer in the loop order above: lowest x
                // and lowest y, at z -10.
                expected.add(p(-1, 4, -10));
            } else {
                // Worked numbers: stairs_down has rise -1 and origin y 8, so the steps run
                // (0,8,-3),(0,9,-3), then (0,7,-4),(0,8,-4), down to (0,4,-7),(0,5,-7); stairs_up
                // has rise 1 and origin y 2 and climbs to (0,6,-7),(0,7,-7); each gives five
                // two-high steps, ten blocks in all.
                for (int i = 0; i < 5; i++) {
                    expected.add(origin.offset(0, rise * i, -i));
                    expected.add(origin.offset(0, rise * i + 1, -i));
                }
            }
            mine(origin);
            assertEquals(expected, air(level), shape);
        }
    }

    @Test
    void dropsAndXpOfTheVeinLandAtTheFeetAsOnePileAndOneOrb() throws Exception {
        ServerLevel level = start();
        set(level, Blocks.COAL_ORE, p(0, 1, -3), p(1, 1, -3), p(0, 2, -3));
        set(level, Blocks.DEEPSLATE_COAL_ORE, p(1, 2, -4));
        mine(p(0, 1, -3));
        // Three coal ore and one deepslate coal ore give one stack of 4 coal and one orb of 4 XP,
        // both at rest, with no pickup delay on the item; the list holds nothing else, so no
        // per-block drops were left in the world.
        assertEquals(List.of("item 4 minecraft:coal at 0.50 0.25 0.50 moving 0.0 0.0 0.0 pickup delay 0",
                "XP orb 4 at 0.50 0.25 0.50 moving 0.0 0.0 0.0"), level.getEntities().stream().map(String::valueOf).toList());
    }

    @Test
    void operationsStopOnLogoutDimensionChangeAndServerStop() throws Exception {
        ServerLevel level = start();
        // At one block per tick the five-block vein takes five ticks, which leaves room to
        // interrupt it after the first block.
        config(c -> c.blocksPerTick = 1);
        BlockPos[] vein = {p(0, 1, -3), p(1, 1, -3), p(2, 1, -3), p(3, 1, -3), p(4, 1, -3)};
        set(level, Blocks.COAL_ORE, vein);
        ServerLevel nether = game.server.nether();
        set(nether, Blocks.COAL_ORE, vein);

        mine(vein[0]);
        assertEquals(1, mined(level, vein));
        game.logout();
        game.tick(3);
        // Three ticks after logout no further block has gone, so the operation ended.
        assertEquals(1, mined(level, vein));

        game.login();
        // vein[0] is already air, so the new operation starts at vein[1] and again breaks one
        // block on this tick.
        mine(vein[1]);
        assertEquals(2, mined(level, vein));
        game.changeDimension();
        game.tick(3);
        assertEquals(2, mined(level, vein));
        // Nothing carries over to the nether, which holds coal ore at the same positions.
        assertEquals(0, mined(nether, vein));

        game.changeDimension();
        mine(vein[2]);
        assertEquals(3, mined(level, vein));
        game.stop();
        // Back into a world in the same game: nothing of the old operation goes on.
        game = Game.start(dir);
        game.tick(3);
        assertEquals(3, mined(level, vein));
    }

    @Test
    void keyGoesStaleAfterFortyTicksWithoutPacketAndCooldownHoldsBackRestarts() throws Exception {
        ServerLevel level = start();
        set(level, Blocks.COAL_ORE, p(0, 1, -3), p(2, 1, -3), p(4, 1, -3), p(6, 1, -3));
        game.keyDown(InputConstants.KEY_B);
        game.tick();
        // The client goes quiet (no client ticks): the key packet of tick t still counts at t + 40 ...
        for (int i = 0; i < 39; i++) {
            game.server.tick();
        }
        click(p(0, 1, -3));
        game.server.tick();
        assertEquals(1, mined(level, p(0, 1, -3)));
        // ... but not at t + 41.
        click(p(2, 1, -3));
        game.server.tick();
        // Past forty ticks the key counts as released, so the click is plain mining and breaks
        // nothing within one tick.
        assertEquals(0, mined(level, p(2, 1, -3)));

        config(c -> c.cooldownTicks = 5);
        game.keyUp(InputConstants.KEY_B);
        game.tick();
        mine(p(2, 1, -3));
        assertEquals(1, mined(level, p(2, 1, -3)));
        // Timing, with S as the tick on which mine started the operation: these are ticks S+1 to
        // S+3; the click below lands at S+4 and is held back, and the next lands at S+5 and
        // starts, so a cooldown of five refuses starts up to S+4.
        game.tick(3);
        click(p(4, 1, -3));
        game.tick();
        assertEquals(0, mined(level, p(4, 1, -3)));
        click(p(4, 1, -3));
        game.tick();
        assertEquals(1, mined(level, p(4, 1, -3)));
    }

    @Test
    void toolRulesBlacklistCorrectToolAndDurabilityStop() throws Exception {
        ServerLevel level = start();
        BlockPos[] vein = {p(0, 1, -3), p(1, 1, -3), p(2, 1, -3), p(3, 1, -3), p(4, 1, -3), p(5, 1, -3),
            p(6, 1, -3), p(7, 1, -3)};
        set(level, Blocks.COAL_ORE, vein);
        // The iron pickaxe carries the pickaxes tag, so the blacklist refuses the start and the
        // plain click breaks nothing.
        config(c -> c.toolBlacklistTags = List.of("minecraft:pickaxes"));
        mine(vein[0]);
        assertEquals(0, mined(level, vein));

        // A wooden pickaxe cannot harvest iron ore: the tunnel does not start, not even on the stone around it.
        config(c -> c.toolBlacklistTags = List.of());
        game.hold(new ItemStack(Items.WOODEN_PICKAXE));
        // Stone lies west, east and north of an iron ore center, all inside the tunnel section
        // around the clicked block.
        BlockPos[] tunnel = {p(-1, 5, -3), p(0, 5, -3), p(1, 5, -3), p(0, 5, -4)};
        set(level, Blocks.STONE, tunnel);
        set(level, Blocks.IRON_ORE, tunnel[1]);
        game.chat("/veinwise shape large_tunnel");
        game.tick();
        click(tunnel[1]);
        game.tick();
        assertEquals(0, mined(level, tunnel));
        config(c -> c.requireCorrectTool = false);
        click(tunnel[1]);
        game.tick();
        // With the tool check off, all four blocks go, the stone as well as the ore.
        assertEquals(4, mined(level, tunnel));

        // A started operation would stamp the cooldown and hold back the next start.
        config(c -> {
            c.requireCorrectTool = true;
            c.cooldownTicks = 100;
        });
        game.chat("/veinwise shape shapeless");
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        game.hold(pickaxe);
        // One use left (toolBreakStopDurability 1): no start.
        pickaxe.setDamageValue(249);
        click(vein[0]);
        game.tick();
        assertEquals(0, mined(level, vein));
        // Five left: four blocks, then the vein stops before the tool breaks.
        pickaxe.setDamageValue(245);
        click(vein[0]);
        game.tick(3);
        assertEquals(4, mined(level, vein));
        // From damage 245, four blocks bring it to 249, which leaves one use, equal to
        // toolBreakStopDurability; the count of 1 shows the pickaxe did not break.
        assertEquals(249, pickaxe.getDamageValue());
        assertEquals(1, pickaxe.getCount());
    }

    @Test
    void blocksAreSpreadOverTicksAndHungerIsChargedPerDestroyedBlock() throws Exception {
        ServerLevel level = start();
        config(c -> {
            c.blocksPerTick = 2;
            c.exhaustionPerBlock = 0.5;
        });
        BlockPos[] vein = {p(0, 1, -3), p(1, 1, -3), p(2, 1, -3), p(3, 1, -3), p(4, 1, -3)};
        set(level, Blocks.COAL_ORE, vein);
        set(level, Blocks.COAL_ORE, p(0, 1, -6));
        // At two blocks per tick, the first tick breaks two of the five.
        mine(vein[0]);
        assertEquals(2, mined(level, vein));
        // A queued block that cannot be broken any more costs nothing; a click meanwhile starts nothing.
        set(level, Blocks.BEDROCK, vein[4]);
        click(p(0, 1, -6));
        game.tick();
        // The second tick breaks vein[2] and vein[3]; vein[4] is bedrock and stays.
        assertEquals(4, mined(level, vein));
        game.tick(2);
        // The click made while the vein was running did not start an operation later either.
        assertEquals(0, mined(level, p(0, 1, -6)));
        // Four broken blocks at 0.5 each give 2.0; the bedrock position adds nothing.
        assertEquals(2.0f, game.player.getFoodData().getExhaustionLevel(), 1e-6);
    }

    @Test
    void noStartWithEmptyFoodOrAsSpectator() throws Exception {
        ServerLevel level = start();
        set(level, Blocks.COAL_ORE, p(0, 1, -3), p(1, 1, -3));
        // A started operation would stamp the cooldown and hold back the last start.
        config(c -> c.cooldownTicks = 100);
        // Empty food bar; the key stays held from this mine to the end of the test.
        game.player.getFoodData().setFoodLevel(0);
        mine(p(0, 1, -3));
        assertEquals(0, mined(level, p(0, 1, -3), p(1, 1, -3)));
        game.player.getFoodData().setFoodLevel(20);
        game.setGameMode(GameType.SPECTATOR);
        click(p(0, 1, -3));
        game.tick();
        assertEquals(0, mined(level, p(0, 1, -3), p(1, 1, -3)));
        game.setGameMode(GameType.SURVIVAL);
        click(p(0, 1, -3));
        game.tick();
        // Back in survival, the held key and the same click break both blocks, which also shows
        // that neither refused try stamped the 100-tick cooldown.
        assertEquals(2, mined(level, p(0, 1, -3), p(1, 1, -3)));
    }

    @Test
    void mergeFillsSameItemsUpToTheMaxStackAndKeepsOthersApart() {
        ItemStack first = new ItemStack(Items.COAL, 40);
        List<ItemStack> merged = VeinMineManager.merge(List.of(first, new ItemStack(Items.GRANITE, 1),
                new ItemStack(Items.COAL, 40), new ItemStack(Items.COAL, 100)));
        // Trace: 40 coal opens a stack and granite opens its own; the next 40 coal tops the first
        // stack up to 64 and opens a third with 16; then 100 coal fills that one to 64 and leaves
        // 52; 64 + 64 + 52 = 180, the coal put in.
        assertEquals("[64 minecraft:coal, 1 minecraft:granite, 64 minecraft:coal, 52 minecraft:coal]", merged.toString());
        // merge leaves its inputs alone: the first stack still holds 40.
        assertEquals(40, first.getCount());
    }

    @Test
    void dropCollectorTakesOnlyDropsInsideTheOperationsBlocks() throws Exception {
        ServerLevel level = start();
        // The operation covers the single block (2,1,-3), whose space runs x 2..3, y 1..2, z
        // -3..-2.
        VeinOperation operation = new VeinOperation(game.player, "shapeless", Direction.SOUTH, List.of(p(2, 1, -3)),
                ConfigManager.get());
        DropCollector.begin(operation);
        try {
            // A spawn inside that space in the operation's level is taken: addFreshEntity gives
            // false, and the stack or XP goes to the operation.
            assertFalse(level.addFreshEntity(new ItemEntity(level, 2.5, 1.5, -2.5, new ItemStack(Items.COAL))));
            assertFalse(level.addFreshEntity(new ExperienceOrb(level, 2.5, 1.5, -2.5, 3)));
            // Block (3,1,-3) lies outside the operation, and the nether is another level, so both
            // of these spawn normally.
            assertTrue(level.addFreshEntity(new ItemEntity(level, 3.5, 1.5, -2.5, new ItemStack(Items.DIRT))));
            ServerLevel nether = game.server.nether();
            assertTrue(nether.addFreshEntity(new ItemEntity(nether, 2.5, 1.5, -2.5, new ItemStack(Items.DIRT))));
        } finally {
            // end sits in finally, so the collector is closed even when an assertion fails.
            DropCollector.end();
        }
        // After end, the same spot spawns normally.
        assertTrue(level.addFreshEntity(new ItemEntity(level, 2.5, 1.5, -2.5, new ItemStack(Items.DIRT))));
        assertEquals("[1 minecraft:coal]", operation.collectedItems().toString());
        assertEquals(List.of(3), operation.collectedXp());
    }
}

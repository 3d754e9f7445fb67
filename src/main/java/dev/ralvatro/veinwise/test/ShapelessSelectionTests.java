/*
 * Runs server-side game tests that build small stone and ore layouts inside an "empty" structure,
 * then ask a selection shape which blocks it would pick from a given origin. Each test places
 * blocks with fillBox, fillStone or single setBlock calls and may change fields on a new
 * VeinwiseConfig. It then calls select, which resolves the relative origin to world coordinates,
 * reads its block state, builds a SelectionContext and hands it to the shape looked up by id.
 * Assertions compare the returned list size with a hand-counted figure, and some tests also pass
 * the list to OutlineBuilder and count its edges. Blocks must be placed before select, since the
 * origin's state is read at call time.
 */
package dev.ralvatro.veinwise.test;

import dev.ralvatro.veinwise.config.VeinwiseConfig;
import dev.ralvatro.veinwise.shape.OutlineBuilder;
import dev.ralvatro.veinwise.shape.SelectionContext;
import dev.ralvatro.veinwise.shape.Shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Server-side game tests for the selection shapes and the outline builder, run against a real level.
 */
@GameTestHolder("veinwise")
@PrefixGameTestTemplate(false)
public final class ShapelessSelectionTests {

    /**
     * Shared tool stacks passed into each SelectionContext; the iron pickaxe is the usual tool and
     * the wooden one drives the tool-tier test.
     */
    private static final ItemStack IRON_PICKAXE = new ItemStack(Items.IRON_PICKAXE);
    private static final ItemStack WOODEN_PICKAXE = new ItemStack(Items.WOODEN_PICKAXE);

    /**
     * fillStone(3) covers relative 1..3 on each axis, so (2,2,2) is the cube's centre and all
     * 3x3x3 = 27 stones are expected.
     */
    @GameTest(template = "empty")
    public void connectedCube(GameTestHelper helper) {
        fillStone(helper, 3);
        var selection = select(helper, new BlockPos(2, 2, 2), defaultConfig(), IRON_PICKAXE);
        helper.assertTrue(selection.size() == 27, "expected 27 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * The two stones touch only at a corner, since each coordinate differs by one, so expecting 2
     * pins down that the shapeless selection links diagonal neighbours, not just face neighbours.
     */
    @GameTest(template = "empty")
    public void cornerConnectivity(GameTestHelper helper) {
        helper.setBlock(2, 2, 2, Blocks.STONE);
        helper.setBlock(3, 3, 3, Blocks.STONE);
        var selection = select(helper, new BlockPos(2, 2, 2), defaultConfig(), IRON_PICKAXE);
        helper.assertTrue(selection.size() == 2, "expected 2 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * Coal ore and deepslate coal ore are different blocks, yet the default config is expected to
     * group them, giving 2.
     */
    @GameTest(template = "empty")
    public void oreFamilyMatches(GameTestHelper helper) {
        helper.setBlock(2, 2, 2, Blocks.COAL_ORE);
        helper.setBlock(3, 2, 2, Blocks.DEEPSLATE_COAL_ORE);
        var selection = select(helper, new BlockPos(2, 2, 2), defaultConfig(), IRON_PICKAXE);
        helper.assertTrue(selection.size() == 2, "expected 2 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * Coal next to iron ore must stay apart under the default grouping, so only the origin is
     * expected.
     */
    @GameTest(template = "empty")
    public void oreFamilySeparates(GameTestHelper helper) {
        helper.setBlock(2, 2, 2, Blocks.COAL_ORE);
        helper.setBlock(3, 2, 2, Blocks.IRON_ORE);
        var selection = select(helper, new BlockPos(2, 2, 2), defaultConfig(), IRON_PICKAXE);
        helper.assertTrue(selection.size() == 1, "expected 1 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * Granite joins stone under the default grouping while dirt on the other side does not, giving
     * 2 of the 3 placed blocks.
     */
    @GameTest(template = "empty")
    public void stoneFamilyMatches(GameTestHelper helper) {
        helper.setBlock(2, 2, 2, Blocks.STONE);
        helper.setBlock(3, 2, 2, Blocks.GRANITE);
        helper.setBlock(1, 2, 2, Blocks.DIRT);
        VeinwiseConfig config = defaultConfig();
        config.requireCorrectTool = false; // keep the test purely about merge grouping
        var selection = select(helper, new BlockPos(2, 2, 2), config, IRON_PICKAXE);
        helper.assertTrue(selection.size() == 2, "expected 2 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * 125 connected stones against a cap of 64; expecting exactly 64, neither the full 125 nor an
     * empty list, shows the cap truncates the selection.
     */
    @GameTest(template = "empty")
    public void maxBlocksCap(GameTestHelper helper) {
        fillStone(helper, 5); // 125 stone
        VeinwiseConfig config = defaultConfig();
        config.maxBlocks = 64;
        var selection = select(helper, new BlockPos(3, 3, 3), config, IRON_PICKAXE);
        helper.assertTrue(selection.size() == 64, "expected 64 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * The two stones can be mined with a wooden pickaxe but the adjacent iron ore cannot; with
     * requireCorrectTool left at its default, the ore is expected to be dropped, giving 2.
     */
    @GameTest(template = "empty")
    public void correctToolFilter(GameTestHelper helper) {
        helper.setBlock(2, 2, 2, Blocks.STONE);
        helper.setBlock(3, 2, 2, Blocks.STONE);
        helper.setBlock(4, 2, 2, Blocks.IRON_ORE); // a wooden pickaxe can't mine it
        var selection = select(helper, new BlockPos(2, 2, 2), defaultConfig(), WOODEN_PICKAXE);
        helper.assertTrue(selection.size() == 2, "expected 2 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * Blacklisting c:ores/coal is expected to empty the result entirely, the origin included,
     * rather than only pruning neighbours.
     */
    @GameTest(template = "empty")
    public void blacklistTag(GameTestHelper helper) {
        helper.setBlock(2, 2, 2, Blocks.COAL_ORE);
        helper.setBlock(3, 2, 2, Blocks.DEEPSLATE_COAL_ORE);
        VeinwiseConfig config = defaultConfig();
        config.blockBlacklistTags.add("c:ores/coal");
        var selection = select(helper, new BlockPos(2, 2, 2), config, IRON_PICKAXE);
        helper.assertTrue(selection.isEmpty(), "expected 0 selected, got " + selection.size());
        helper.succeed();
    }

    @GameTest(template = "empty")
    public void whitelistTag(GameTestHelper helper) {
        helper.setBlock(2, 2, 2, Blocks.COAL_ORE);
        helper.setBlock(3, 2, 2, Blocks.DEEPSLATE_COAL_ORE);
        helper.setBlock(1, 2, 2, Blocks.STONE); // not an ore — the whitelist must reject it
        VeinwiseConfig config = defaultConfig();
        // Clearing mergeTags first drops the default groups, so only the wildcard entry decides
        // which blocks group together.
        config.mergeTags.clear();
        config.mergeTags.add("c:ores/*"); // force the coal variants into one group
        config.blockWhitelistTags.add("c:ores");
        var selection = select(helper, new BlockPos(2, 2, 2), config, IRON_PICKAXE);
        helper.assertTrue(selection.size() == 2, "expected 2 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * Expecting an empty list means the origin itself is refused too, not only its bedrock
     * neighbour.
     */
    @GameTest(template = "empty")
    public void bedrockUnbreakable(GameTestHelper helper) {
        helper.setBlock(2, 2, 2, Blocks.BEDROCK);
        helper.setBlock(3, 2, 2, Blocks.BEDROCK);
        VeinwiseConfig config = defaultConfig();
        config.requireCorrectTool = false; // bedrock must be rejected even without the tool check
        var selection = select(helper, new BlockPos(2, 2, 2), config, IRON_PICKAXE);
        helper.assertTrue(selection.isEmpty(), "expected 0 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * Reuses the connectedCube layout and re-checks the 27 count first, so an outline failure
     * cannot stem from a wrong selection.
     */
    @GameTest(template = "empty")
    public void outlineOfCube(GameTestHelper helper) {
        fillStone(helper, 3);
        var selection = select(helper, new BlockPos(2, 2, 2), defaultConfig(), IRON_PICKAXE);
        helper.assertTrue(selection.size() == 27, "expected 27 selected, got " + selection.size());

        // A solid 3x3x3 cube: each of its 12 edges split into 3 segments, 36 outline edges.
        var edges = OutlineBuilder.build(selection).size();
        helper.assertTrue(edges == 36, "expected 36 outline edges, got " + edges);
        helper.succeed();
    }

    /**
     * A 1x1x2 column has 12 box edges; its 4 vertical edges each span two blocks and split into 2
     * segments, so 8 horizontal + 4x2 vertical = 16 edges are expected.
     */
    @GameTest(template = "empty")
    public void outlineOfColumn(GameTestHelper helper) {
        helper.setBlock(2, 2, 2, Blocks.STONE);
        helper.setBlock(2, 3, 2, Blocks.STONE);
        var selection = select(helper, new BlockPos(2, 2, 2), defaultConfig(), IRON_PICKAXE);
        helper.assertTrue(selection.size() == 2, "expected 2 selected, got " + selection.size());

        var edges = OutlineBuilder.build(selection).size();
        helper.assertTrue(edges == 16, "expected 16 outline edges, got " + edges);
        helper.succeed();
    }

    /**
     * Uses the seven-argument select overload to pick the large_tunnel shape and a DOWN face
     * instead of the shapeless default.
     */
    @GameTest(template = "empty")
    public void largeTunnelThroughCube(GameTestHelper helper) {
        fillStone(helper, 3); // a 3x3x3 cube around the origin
        // Origin at the bottom-middle, digging down: the whole cube is selected.
        var selection = select(helper, new BlockPos(2, 1, 2), defaultConfig(), IRON_PICKAXE,
                Direction.DOWN, Direction.NORTH, "large_tunnel");
        helper.assertTrue(selection.size() == 27, "expected 27 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * (2,2,3) sits on the cube's z = 3 face; with a NORTH face the tunnel is expected to take 9 of
     * the 27 blocks.
     */
    @GameTest(template = "empty")
    public void largeTunnelFromWall(GameTestHelper helper) {
        fillStone(helper, 3);
        // Origin on the south wall (max Z), with a NORTH face.
        var selection = select(helper, new BlockPos(2, 2, 3), defaultConfig(), IRON_PICKAXE,
                Direction.NORTH, Direction.NORTH, "large_tunnel");
        helper.assertTrue(selection.size() == 9, "expected 9 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * Origin (3,5,3) is the centre of the top layer of the 5-cube at relative 1..5; with an UP
     * face and a cap of 20, exactly 20 of the 125 blocks are expected.
     */
    @GameTest(template = "empty")
    public void largeTunnelStopsAtCap(GameTestHelper helper) {
        fillStone(helper, 5);
        VeinwiseConfig config = defaultConfig();
        config.maxBlocks = 20;
        var selection = select(helper, new BlockPos(3, 5, 3), config, IRON_PICKAXE,
                Direction.UP, Direction.NORTH, "large_tunnel");
        helper.assertTrue(selection.size() == 20, "expected 20 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * (2,3,2) is the top-layer centre of the 3-cube; a cap of 5 must cut the tunnel to exactly 5
     * blocks.
     */
    @GameTest(template = "empty")
    public void largeTunnelCap(GameTestHelper helper) {
        fillStone(helper, 3);
        VeinwiseConfig config = defaultConfig();
        config.maxBlocks = 5;
        var selection = select(helper, new BlockPos(2, 3, 2), config, IRON_PICKAXE,
                Direction.UP, Direction.NORTH, "large_tunnel");
        helper.assertTrue(selection.size() == 5, "expected 5 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * fillBox(6, 7, 6) fills relative x 1..6, y 1..7 and z 1..6, which is 252 stones. Origin
     * (4,6,6) is one below the top layer on the z = 6 edge, and stairs_down is expected to pick
     * 10.
     */
    @GameTest(template = "empty")
    public void stairsDownSteps(GameTestHelper helper) {
        fillBox(helper, 6, 7, 6);
        // Origin near the top, UP face, facing north.
        var selection = select(helper, new BlockPos(4, 6, 6), defaultConfig(), IRON_PICKAXE,
                Direction.UP, Direction.NORTH, "stairs_down");
        helper.assertTrue(selection.size() == 10, "expected 10 selected, got " + selection.size());
        helper.succeed();
    }

    /**
     * Same 252-block box, with origin (4,2,6) one above the bottom layer on the z = 6 edge;
     * stairs_up is expected to pick 10, the same count as stairs_down.
     */
    @GameTest(template = "empty")
    public void stairsUpSteps(GameTestHelper helper) {
        fillBox(helper, 6, 7, 6);
        // Origin near the bottom, UP face, facing north.
        var selection = select(helper, new BlockPos(4, 2, 6), defaultConfig(), IRON_PICKAXE,
                Direction.UP, Direction.NORTH, "stairs_up");
        helper.assertTrue(selection.size() == 10, "expected 10 selected, got " + selection.size());
        helper.succeed();
    }

    @GameTest(template = "empty")
    public void largeSelectionPerformance(GameTestHelper helper) {
        // A 6x6x6 solid cuboid — 216 blocks anchored at (1,1,1); the cap is raised above that so
        // the whole cuboid is selected. Times the shape selection and the outline pass together,
        // and asserts both real output and a generous wall-clock ceiling.
        fillStone(helper, 6);
        VeinwiseConfig config = defaultConfig();
        // 256 exceeds the 216 blocks, so the cap cannot trim the result and the size check below
        // can demand all of them.
        config.maxBlocks = 256;

        // The timer spans both select and OutlineBuilder.build; dividing the nanoTime difference
        // by 1_000_000 truncates to whole milliseconds, so 499_999_999 ns reads as 499 ms and
        // passes.
        long start = System.nanoTime();
        var selection = select(helper, new BlockPos(3, 3, 3), config, IRON_PICKAXE);
        var edges = OutlineBuilder.build(selection).size();
        long elapsedMs = (System.nanoTime() - start) / 1_000_000L;

        helper.assertTrue(selection.size() == 216, "expected 216 selected, got " + selection.size());
        // Only non-emptiness is checked for the outline here; exact edge counts are covered by the
        // cube and column tests.
        helper.assertTrue(edges > 0, "expected a non-empty outline");
        helper.assertTrue(elapsedMs < 500, "selection + outline of 216 blocks took " + elapsedMs + " ms");
        helper.succeed();
    }

    // ---------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------

    private static VeinwiseConfig defaultConfig() {
        // Returns a new config on each call; tests change its fields before passing it to select.
        return new VeinwiseConfig();
    }

    /** Fills a relative cuboid of stone anchored at (1, 1, 1) — offset from the structure corner. */
    private static void fillStone(GameTestHelper helper, int size) {
        fillBox(helper, size, size, size);
    }

    /**
     * Loops start at 1 and are inclusive, so sizes map to relative coordinates 1..size and
     * relative 0 on each axis is left unset; a size of 0 places nothing.
     */
    private static void fillBox(GameTestHelper helper, int sizeX, int sizeY, int sizeZ) {
        for (int x = 1; x <= sizeX; x++) {
            for (int y = 1; y <= sizeY; y++) {
                for (int z = 1; z <= sizeZ; z++) {
                    helper.setBlock(x, y, z, Blocks.STONE);
                }
            }
        }
    }

    /** Runs the shapeless shape with an UP face and NORTH facing — the common case. */
    private static List<BlockPos> select(GameTestHelper helper, BlockPos relOrigin, VeinwiseConfig config, ItemStack tool) {
        return select(helper, relOrigin, config, tool, Direction.UP, Direction.NORTH, "shapeless");
    }

    /**
     * Full form: face and facing go straight into the context, and shapeId picks the shape that
     * consumes it.
     */
    private static List<BlockPos> select(GameTestHelper helper, BlockPos relOrigin, VeinwiseConfig config,
                                          ItemStack tool, Direction face, Direction facing, String shapeId) {
        // absolutePos maps test-relative coordinates onto the level, because the level and the
        // context work in world positions.
        BlockPos origin = helper.absolutePos(relOrigin);
        // The state is read at this point, so the layout must already be placed; an air origin
        // would be passed to the shape unchanged.
        BlockState state = helper.getLevel().getBlockState(origin);
        var context = new SelectionContext(helper.getLevel(), origin, state, tool, config, face, facing);
        // Shapes.get resolves the string id (shapeless, large_tunnel, stairs_down or stairs_up in
        // these tests), and its select returns the chosen positions as a list whose size the tests
        // assert.
        return Shapes.get(shapeId).select(context);
    }
}

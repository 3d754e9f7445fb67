package dev.ralvatro.veinwise.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All of Veinwise's server-side configuration. One instance is authoritative on
 * the server; clients receive a copy of it via sync.
 *
 * Being a plain mutable POJO means Gson can (de)serialize it directly. Fields are public
 * and defaults live in the initializers (no hand-written constructor) so Gson keeps the
 * defaults for fields missing from a config file.
 */
public class VeinwiseConfig {

    // Shape availability
    public boolean shapelessEnabled = true;
    /**
     * Width and height of the large tunnel, in blocks. Values go through ConfigValidator.clamp
     * whenever they arrive via apply.
     */
    public boolean largeTunnelEnabled = true;
    public int largeTunnelWidth = 3;
    public int largeTunnelHeight = 3;
    public boolean stairsDownEnabled = true;
    /**
     * Step count for each stair shape, kept separately for down and up.
     */
    public int stairsDownSteps = 5;
    public boolean stairsUpEnabled = true;
    public int stairsUpSteps = 5;


    /** Hard cap on blocks mined by a single use, to bound server cost. */
    public int maxBlocks = 64;
    /** Blocks broken per server tick. */
    public int blocksPerTick = 64;
    /** Ticks the player must wait between uses. */
    public int cooldownTicks = 0;
    /** Hunger cost, in player exhaustion, charged per block broken via shape. */
    public double exhaustionPerBlock = 0.1;

    /** Require a tool that can actually harvest the block (and its drops). */
    public boolean requireCorrectTool = true;
    /** The durability at which the held tool stops mining a shape instead of breaking. */
    public int toolBreakStopDurability = 1;

    /** Tags merged into the shape match. Default mines plain stone plus all ores. */
    public List<String> mergeTags = new ArrayList<>(Arrays.asList(
            "minecraft:base_stone_overworld",
            "c:ores/*"
    ));
    /**
     * Both lists are empty by default, so neither adds a restriction until tags are listed.
     */
    public List<String> blockBlacklistTags = new ArrayList<>();
    public List<String> blockWhitelistTags = new ArrayList<>();
    /** Tags whose items cannot use shape. */
    public List<String> toolBlacklistTags = new ArrayList<>();

    /**
     * Drop-handling toggles; each is independent of the others.
     */
    public boolean collectDropsAtFeet = true;
    public boolean mergeDropPiles = true;
    public boolean mergeXpOrb = true;

    /** Permission level required to edit the config through the GUI. 0 = anyone, 1-4 = op level. */
    public int configGuiPermissionLevel = 2;

    /** Defensive copy made through a JSON round trip. */
    public VeinwiseConfig copy() {
        // Gson builds new objects on read, so the copy's lists are separate instances and editing
        // them leaves this config untouched. A null result falls back to defaults.
        VeinwiseConfig copy = ConfigManager.GSON.fromJson(ConfigManager.GSON.toJson(this), VeinwiseConfig.class);
        return copy != null ? copy : new VeinwiseConfig();
    }
}

// Stand-in for Minecraft's Blocks: the few blocks the mod's runs need, with vanilla's facts.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Items;

public final class Blocks {
    private static final String STONE_TAGS = "minecraft:base_stone_overworld";
    private static final String PICKAXE = "minecraft:mineable/pickaxe";

    public static final Block AIR = new Block("minecraft:air", 0.0f, false, null, 0);
    public static final Block STONE = new Block("minecraft:stone", 1.5f, true, Items.COBBLESTONE, 0,
            STONE_TAGS, PICKAXE, "minecraft:stone_ore_replaceables");
    public static final Block GRANITE = new Block("minecraft:granite", 1.5f, true, Items.GRANITE, 0,
            STONE_TAGS, PICKAXE, "minecraft:stone_ore_replaceables");
    public static final Block DIRT = new Block("minecraft:dirt", 0.5f, false, Items.DIRT, 0,
            "minecraft:dirt", "minecraft:mineable/shovel");
    /**
     * These two ores drop exactly 1 experience, unlike Minecraft, where coal ore gives a random 0
     * to 2.
     */
    public static final Block COAL_ORE = new Block("minecraft:coal_ore", 3.0f, true, Items.COAL, 1,
            PICKAXE, "minecraft:coal_ores", "c:ores", "c:ores/coal");
    public static final Block DEEPSLATE_COAL_ORE = new Block("minecraft:deepslate_coal_ore", 4.5f, true, Items.COAL, 1,
            PICKAXE, "minecraft:coal_ores", "c:ores", "c:ores/coal");
    public static final Block IRON_ORE = new Block("minecraft:iron_ore", 3.0f, true, Items.RAW_IRON, 0,
            PICKAXE, "minecraft:needs_stone_tool", "minecraft:iron_ores", "c:ores", "c:ores/iron");
    public static final Block BEDROCK = new Block("minecraft:bedrock", -1.0f, false, null, 0);

    private Blocks() {
    }
}

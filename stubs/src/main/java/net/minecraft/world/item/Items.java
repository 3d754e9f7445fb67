// Stand-in for Minecraft's Items: the few items the mod's runs need, with vanilla's facts.
package net.minecraft.world.item;

import java.util.List;

/**
 * Builds each item directly without entering any registry, unlike the game, whose Items registers
 * every item.
 */
public final class Items {
    public static final Item AIR = new Item("minecraft:air");
    public static final Item WOODEN_PICKAXE = new Item("minecraft:wooden_pickaxe", 59, "minecraft:mineable/pickaxe",
            List.of("minecraft:needs_stone_tool", "minecraft:needs_iron_tool", "minecraft:needs_diamond_tool"),
            "minecraft:pickaxes");
    public static final Item IRON_PICKAXE = new Item("minecraft:iron_pickaxe", 250, "minecraft:mineable/pickaxe",
            List.of("minecraft:needs_diamond_tool"), "minecraft:pickaxes");
    public static final Item COBBLESTONE = new Item("minecraft:cobblestone");
    public static final Item GRANITE = new Item("minecraft:granite");
    public static final Item DIRT = new Item("minecraft:dirt");
    public static final Item COAL = new Item("minecraft:coal");
    public static final Item RAW_IRON = new Item("minecraft:raw_iron");

    private Items() {
    }
}

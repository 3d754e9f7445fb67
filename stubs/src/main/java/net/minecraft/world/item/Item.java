// Stand-in for Minecraft's Item (the game cannot be had here).
package net.minecraft.world.item;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An item type. A tool has a durability, the block tag it mines and the tags of blocks its tier is too
 * weak for.
 */
public class Item {
    private final ResourceLocation id;
    private final int maxDamage;
    private final Set<ResourceLocation> tags;
    private final String mineable;
    private final List<String> incorrectFor;

    public Item(String id, int maxDamage, String mineable, List<String> incorrectFor, String... tags) {
        this.id = ResourceLocation.parse(id);
        this.maxDamage = maxDamage;
        this.mineable = mineable;
        this.incorrectFor = incorrectFor;
        this.tags = Set.of(tags).stream().map(ResourceLocation::parse).collect(java.util.stream.Collectors.toSet());
    }

    public Item(String id) {
        this(id, 0, null, List.of());
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public int getMaxStackSize() {
        return maxDamage > 0 ? 1 : 64;
    }

    public boolean is(TagKey<Item> tag) {
        return tags.contains(tag.location());
    }

    /** A tool is right for a block it mines unless its tier is too weak for it. */
    public boolean isCorrectToolForDrops(BlockState state) {
        return mineable != null && state.is(mineable) && incorrectFor.stream().noneMatch(state::is);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}

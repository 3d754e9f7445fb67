package dev.ralvatro.veinwise.shape;

import dev.ralvatro.veinwise.config.VeinwiseConfig;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Thin wrappers around vanilla tag matching so all callers use the same semantics.
 */
public final class ShapeTags {

    private ShapeTags() {}

    public static TagKey<Block> blockTag(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        // Returns null for a string that is not a valid resource location. Callers treat null as
        // no match.
        return rl == null ? null : TagKey.create(Registries.BLOCK, rl);
    }

    public static TagKey<Item> itemTag(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        return rl == null ? null : TagKey.create(Registries.ITEM, rl);
    }

    /**
     * Returns true if {@code entry} matches the block's tags. Supports the "ns:path/*"
     * prefix syntax: {@code "forge:ores/*"} matches any tag whose id starts with
     * {@code forge:ores/}.
     */
    public static boolean matchesTagEntry(BlockState state, String entry) {
        if (entry.endsWith("/*")) {
            String prefix = entry.substring(0, entry.length() - 1); // keep trailing '/'
            return state.getTags().anyMatch(t ->
                    t.location().toString().startsWith(prefix));
        }
        TagKey<Block> tag = blockTag(entry);
        return tag != null && state.is(tag);
    }

    /**
     * An empty entry list matches nothing.
     */
    public static boolean inAnyTag(BlockState state, List<String> entries) {
        for (String e : entries) {
            if (matchesTagEntry(state, e)) return true;
        }
        return false;
    }

    /**
     * Whether {@code a} and {@code b} qualify as the same vein given {@code mergeTags}:
     * both are in at least one common tag entry in the list. The two blocks need
     * <em>not</em> be the same block — a granite seed will merge with a
     * diorite neighbor if both are tagged {@code forge:stone}.
     *
     * <p>Supports the {@code namespace:path/*} wildcard: an entry ending in {@code /*}
     * matches any tag id that starts with the prefix up to (and including) the slash.</p>
     */
    public static boolean sharesMergeTag(BlockState a, BlockState b, List<String> mergeTags) {
        for (String entry : mergeTags) {
            if (entry.endsWith("/*")) {
                String prefix = entry.substring(0, entry.length() - 1);
                // a vein match: both blocks share ANY tag id with this prefix
                boolean match = a.getTags().anyMatch(t -> {
                    String tagId = t.location().toString();
                    return tagId.startsWith(prefix) && b.is(t);
                });
                if (match) return true;
            } else {
                TagKey<Block> tag = blockTag(entry);
                if (tag != null && a.is(tag) && b.is(tag)) return true;
            }
        }
        return false;
    }

    /** Whether this item is in one of the configured tool blacklist tags. */
    public static boolean isToolBlacklisted(ItemStack stack, VeinwiseConfig cfg) {
        for (String entry : cfg.toolBlacklistTags) {
            TagKey<Item> tag = itemTag(entry);
            if (tag != null && stack.is(tag)) return true;
        }
        return false;
    }
}

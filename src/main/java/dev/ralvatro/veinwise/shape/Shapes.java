package dev.ralvatro.veinwise.shape;

import dev.ralvatro.veinwise.config.VeinwiseConfig;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Central registry of shape strategies. Lookups by id never throw — a missing
 * shape yields {@code null}. New shapes are added by implementing {@link Shape}
 * and registering them in {@link #register}.
 */
public final class Shapes {

    public static final String SHAPELESS     = "shapeless";
    public static final String LARGE_TUNNEL  = "large_tunnel";
    public static final String STAIRS_DOWN   = "stairs_down";
    public static final String STAIRS_UP     = "stairs_up";

    // LinkedHashMap keeps insertion order so all() stays deterministic.
    private static final Map<String, Shape> REGISTRY = new LinkedHashMap<>();

    static {
        // This order is the order all() returns.
        register(new ShapelessShape());
        register(new LargeTunnelShape());
        register(new StairsShape(true));
        register(new StairsShape(false));
    }

    private Shapes() {}

    private static void register(Shape shape) {
        // A duplicate id silently replaces the earlier shape.
        REGISTRY.put(shape.id(), shape);
    }

    /**
     * Returns null for an unknown id.
     */
    public static Shape get(String id) {
        return REGISTRY.get(id);
    }

    public static Collection<Shape> all() {
        // A read-only view over the registry, which is filled once in the static block.
        return Collections.unmodifiableCollection(REGISTRY.values());
    }

    /**
     * Whether the config enables this shape id; unknown ids are disabled.
     */
    public static boolean isEnabled(VeinwiseConfig cfg, String id) {
        // id must be non-null, because a switch on a null String throws NullPointerException.
        return switch (id) {
            case SHAPELESS     -> cfg.shapelessEnabled;
            case LARGE_TUNNEL  -> cfg.largeTunnelEnabled;
            case STAIRS_DOWN   -> cfg.stairsDownEnabled;
            case STAIRS_UP     -> cfg.stairsUpEnabled;
            default -> false;
        };
    }

    /** Configured block cap for a single {@link Shape#select} call, clamped to at least zero. */
    public static int maxBlocks(VeinwiseConfig cfg) {
        // A negative config value becomes 0, so every shape returns an empty list.
        return Math.max(0, cfg.maxBlocks);
    }
}

// Stand-in for FML's ModList (the loader cannot be had here).
package net.neoforged.fml;

import java.util.Collection;
import java.util.List;

/** The ids of the loaded mods. */
public final class ModList {
    private static ModList instance = new ModList(List.of());

    private final List<String> modIds;

    private ModList(List<String> modIds) {
        this.modIds = modIds;
    }

    public static ModList get() {
        return instance;
    }

    static void set(List<String> modIds) {
        instance = new ModList(List.copyOf(modIds));
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }

    public Collection<String> getModIds() {
        return modIds;
    }
}

// Stand-in for Minecraft's Language (the game cannot be had here).
package net.minecraft.locale;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.ModList;
import org.slf4j.Logger;

/** The en_us translations: the few vanilla keys the mod uses plus every loaded mod's lang file. */
public final class Language {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<String, String> VANILLA = Map.of(
            "options.on", "ON", "options.off", "OFF", "gui.done", "Done", "menu.returnToGame", "Back to Game");
    private static Language instance = new Language(VANILLA);

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) { this.entries = entries; }
    public static Language getInstance() { return instance; }

    /** Reads assets/<modid>/lang/en_us.json from the classpath for each loaded mod. */
    public static void reload() {
        Map<String, String> entries = new HashMap<>(VANILLA);
        for (String modId : ModList.get().getModIds()) {
            String path = "assets/" + modId + "/lang/en_us.json";
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            try {
                for (URL url : Collections.list(loader.getResources(path))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Failed to load translations from {}", path, e);
            }
        }
        instance = new Language(entries);
    }

    /** The translation, or the key itself when there is none. */
    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}

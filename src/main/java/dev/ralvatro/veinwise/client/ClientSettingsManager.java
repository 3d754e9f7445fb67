/*
 * Holds one client settings object that is loaded lazily from a JSON file in the game config
 * directory the first time get is called. A missing, unreadable or malformed file yields defaults,
 * and a remembered shape that Shapes no longer knows is reset to "shapeless". Callers such as
 * ClientShapeState.request change the shared instance in place and then call save, which writes it
 * back.
 */
package dev.ralvatro.veinwise.client;

import com.google.gson.JsonParseException;

import dev.ralvatro.veinwise.Veinwise;
import dev.ralvatro.veinwise.config.ConfigManager;
import dev.ralvatro.veinwise.shape.Shapes;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/** Loader/IO for {@link ClientSettings}. Client-only; never touches the world. */
public final class ClientSettingsManager {
    private static final Path PATH = FMLPaths.CONFIGDIR.get().resolve("veinwise-client.json");

    private static ClientSettings settings;

    private ClientSettingsManager() {
    }

    public static ClientSettings get() {
        if (settings == null) {
            // Lazy load, so the settings are never read from disk before first use.
            load();
        }
        return settings;
    }

    public static void load() {
        ClientSettings loaded = null;
        try {
            if (Files.exists(PATH)) {
                // Gson returns null for an empty file, and that case falls through to defaults
                // below.
                loaded = ConfigManager.GSON.fromJson(Files.readString(PATH), ClientSettings.class);
            }
        } catch (IOException | JsonParseException e) {
            // An unreadable or malformed file gives defaults too.
            Veinwise.LOGGER.warn("Failed to read {}", PATH, e);
        }
        settings = loaded != null ? loaded : new ClientSettings();
        // Guards against shape ids that are no longer registered, so the login resend never asks
        // for an unknown shape.
        if (Shapes.get(settings.rememberedShape) == null) {
            settings.rememberedShape = "shapeless";
        }
    }

    public static void save() {
        try {
            Files.createDirectories(PATH.getParent());
            // Goes through get rather than the field, so saving before any load first reads the
            // file and never writes null.
            Files.writeString(PATH, ConfigManager.GSON.toJson(get()));
        } catch (IOException e) {
            Veinwise.LOGGER.warn("Failed to write {}", PATH, e);
        }
    }
}

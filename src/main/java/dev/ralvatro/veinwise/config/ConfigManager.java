package dev.ralvatro.veinwise.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.ralvatro.veinwise.Veinwise;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Loads, applies, and persists the {@link VeinwiseConfig}.
 *
 * <ul>
 *   <li>The file lives at {@code <world>/serverconfig/veinwise-server.json} and is
 *       created with defaults when missing.</li>
 *   <li>Without a loaded file (e.g. on a client) nothing is persisted — the config sent by the
 *       server via {@link dev.ralvatro.veinwise.net.ConfigSyncPayload} is authoritative.</li>
 * </ul>
 */
public final class ConfigManager {

    /** Single shared Gson instance, used for both the file and the network payloads. */
    public static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /**
     * Stored under <world>/serverconfig/, so each world keeps its own file.
     */
    private static final String FILE_NAME = "veinwise-server.json";

    /**
     * Stays null until load runs, and save does nothing while it is null. A client that only
     * receives synced configs never writes to disk.
     */
    private static Path file;
    /**
     * Defaults stand in until load or a synced copy replaces them.
     */
    private static VeinwiseConfig config = new VeinwiseConfig();

    private ConfigManager() {}

    /** The authoritative config for whatever side you are on. */
    public static VeinwiseConfig get() {
        return config;
    }

    /**
     * Replace the active config (e.g. from an applied GUI edit). Clamps to valid
     * ranges, then persists to disk if a config file has been loaded; otherwise it
     * only updates the in-memory copy.
     */
    public static void apply(VeinwiseConfig candidate) {
        // A null candidate is ignored and the current config stays active.
        if (candidate == null) return;
        // Values are clamped before publishing, so readers of get() never see out-of-range values.
        ConfigValidator.clamp(candidate);
        config = candidate;
        // Saving does nothing when no file has been loaded; the in-memory replacement still takes
        // effect.
        save();
    }

    /**
     * Load (or create with defaults) the config for the given world root. Returns false when the
     * file could not be read and the defaults stand in.
     */
    public static boolean load(Path worldRoot) {
        file = worldRoot.resolve("serverconfig").resolve(FILE_NAME);

        try {
            if (Files.exists(file)) {
                // Fields absent from the file keep their initializer defaults.
                VeinwiseConfig loaded = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8),
                        VeinwiseConfig.class);
                // An empty file parses to null — fall back to defaults. Hand-edited values are
                // clamped as applied ones are.
                config = loaded != null ? loaded : new VeinwiseConfig();
                ConfigValidator.clamp(config);
                Veinwise.LOGGER.info("Veinwise config loaded from {}", file);
            } else {
                // Writing the defaults creates a file that can be edited by hand on the next
                // start.
                config = new VeinwiseConfig();
                save();
                Veinwise.LOGGER.info("Veinwise config created at {}", file);
            }
            return true;
        } catch (Exception e) {
            // Any read or parse failure falls back to defaults without saving, so the broken file
            // is left on disk as it was; the file is dropped, so the save on stop keeps it too.
            Veinwise.LOGGER.error("Failed to load Veinwise config, using defaults", e);
            config = new VeinwiseConfig();
            file = null;
            return false;
        }
    }

    public static void save() {
        if (file == null) return; // no file loaded: nothing to persist
        try {
            // Needed on the first save, when the serverconfig folder may not exist yet.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(config), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Errors are logged, not thrown; the in-memory config stays applied even if the write
            // failed.
            Veinwise.LOGGER.error("Failed to save Veinwise config", e);
        }
    }
}

package dev.ralvatro.veinwise.client;

import dev.ralvatro.veinwise.config.ConfigManager;
import dev.ralvatro.veinwise.config.VeinwiseConfig;

/** Client-side mirror of the server config, refreshed when the server syncs it. */
public final class ClientConfigCache {
    /**
     * Starts from defaults so the client has a usable config before the first server sync arrives.
     */
    private static VeinwiseConfig config = new VeinwiseConfig();

    private ClientConfigCache() {
    }

    public static VeinwiseConfig get() {
        return config;
    }

    public static void apply(String json) {
        VeinwiseConfig parsed = ConfigManager.GSON.fromJson(json, VeinwiseConfig.class);
        // When Gson yields null, the previous config stays in place instead of being replaced.
        if (parsed != null) {
            config = parsed;
        }
    }
}

package dev.ralvatro.veinwise.config;

import java.util.ArrayList;

/**
 * Brings a candidate {@link VeinwiseConfig} into valid ranges before {@link ConfigManager#apply} publishes it.
 */
public final class ConfigValidator {

    private ConfigValidator() {}

    public static void clamp(VeinwiseConfig config) {
        // 0 = anyone, 1-4 = op level.
        config.configGuiPermissionLevel = Math.max(0, Math.min(4, config.configGuiPermissionLevel));
        // Sizes and rates of at least one block.
        config.largeTunnelWidth = Math.max(1, config.largeTunnelWidth);
        config.largeTunnelHeight = Math.max(1, config.largeTunnelHeight);
        config.stairsDownSteps = Math.max(1, config.stairsDownSteps);
        config.stairsUpSteps = Math.max(1, config.stairsUpSteps);
        config.blocksPerTick = Math.max(1, config.blocksPerTick);
        // Caps and costs of zero or more.
        config.maxBlocks = Math.max(0, config.maxBlocks);
        config.cooldownTicks = Math.max(0, config.cooldownTicks);
        config.exhaustionPerBlock = Math.max(0.0, config.exhaustionPerBlock);
        config.toolBreakStopDurability = Math.max(0, config.toolBreakStopDurability);
        // A tag list sent as null becomes empty.
        if (config.mergeTags == null) config.mergeTags = new ArrayList<>();
        if (config.blockBlacklistTags == null) config.blockBlacklistTags = new ArrayList<>();
        if (config.blockWhitelistTags == null) config.blockWhitelistTags = new ArrayList<>();
        if (config.toolBlacklistTags == null) config.toolBlacklistTags = new ArrayList<>();
    }
}

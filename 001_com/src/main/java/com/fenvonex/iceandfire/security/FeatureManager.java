/*
 * Keeps a shared table of named on/off switches for gameplay areas and fills it from
 * ModProtection's authorization result. initialize, or any later updateFeatureStates call, reads
 * ModProtection.isAuthorized() once and writes all fourteen keys: all true when authorized,
 * otherwise only items, blocks and recipes. The can... methods and isFeatureEnabled only read the
 * table. So ModProtection must finish its own setup first, and a later change in authorization
 * shows up only after updateFeatureStates runs again. Until the first update the table is empty
 * and every check returns false.
 */
package com.fenvonex.iceandfire.security;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FeatureManager {
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Shared static state for every caller. Keys are the FEATURE_ constants, and a key that has no
     * entry counts as disabled in isFeatureEnabled.
     */
    private static final Map<String, Boolean> FEATURE_FLAGS = new HashMap<>();

    // Feature categories
    public static final String FEATURE_DRAGON_SPAWNING = "dragon_spawning";
    public static final String FEATURE_DRAGON_EGGS = "dragon_eggs";
    public static final String FEATURE_DRAGON_ROOSTS = "dragon_roosts";
    public static final String FEATURE_DRAGON_TAMING = "dragon_taming";
    public static final String FEATURE_DRAGON_RIDING = "dragon_riding";
    public static final String FEATURE_DRAGON_BREATH = "dragon_breath";
    public static final String FEATURE_DRAGON_ARMOR = "dragon_armor";
    public static final String FEATURE_DRAGON_FORGE = "dragon_forge";
    public static final String FEATURE_OTHER_CREATURES = "other_creatures";
    public static final String FEATURE_STRUCTURES = "structures";
    public static final String FEATURE_ITEMS = "items";
    public static final String FEATURE_BLOCKS = "blocks";
    public static final String FEATURE_RECIPES = "recipes";
    /**
     * The key is "world_generation", so a lookup of "world_gen" finds no entry here and reads as
     * disabled.
     */
    public static final String FEATURE_WORLD_GEN = "world_generation";

    /**
     * Initialize the feature manager
     */
    public static void initialize() {
        LOGGER.info("[IceAndFire-CE] Initializing feature manager...");

        // Set default feature states based on authorization
        updateFeatureStates();

        LOGGER.info("[IceAndFire-CE] Feature manager initialized");
    }

    /**
     * Check if a specific feature is enabled
     */
    public static boolean isFeatureEnabled(String featureName) {
        // Unset or unknown names, including null (HashMap accepts it as a key), give false rather
        // than throwing.
        return FEATURE_FLAGS.getOrDefault(featureName, false);
    }

    /**
     * Enable or disable a feature
     */
    public static void setFeatureEnabled(String featureName, boolean enabled) {
        // Overwrites any earlier value, so the last call for a key wins. Each call also logs at
        // info level, so a full update writes fourteen log lines.
        FEATURE_FLAGS.put(featureName, enabled);
        LOGGER.info("[IceAndFire-CE] Feature '" + featureName + "' " + (enabled ? "enabled" : "disabled"));
    }

    /**
     * Update all feature states based on current authorization
     */
    public static void updateFeatureStates() {
        // Authorization is sampled once here; the flags do not follow later changes in
        // ModProtection by themselves.
        boolean isAuthorized = ModProtection.isAuthorized();

        if (isAuthorized) {
            // Fully authorized - enable all features
            enableAllFeatures();
            LOGGER.info("[IceAndFire-CE] All features enabled - mod is authorized");
        } else {
            // Not authorized - disable most features, keep basic ones
            disableUnauthorizedFeatures();
            LOGGER.warn("[IceAndFire-CE] Most features disabled - mod is not authorized");
        }
    }

    /**
     * Enable all features
     */
    private static void enableAllFeatures() {
        // Sets each of the fourteen keys, so afterwards the map holds exactly those entries, all
        // true.
        setFeatureEnabled(FEATURE_DRAGON_SPAWNING, true);
        setFeatureEnabled(FEATURE_DRAGON_EGGS, true);
        setFeatureEnabled(FEATURE_DRAGON_ROOSTS, true);
        setFeatureEnabled(FEATURE_DRAGON_TAMING, true);
        setFeatureEnabled(FEATURE_DRAGON_RIDING, true);
        setFeatureEnabled(FEATURE_DRAGON_BREATH, true);
        setFeatureEnabled(FEATURE_DRAGON_ARMOR, true);
        setFeatureEnabled(FEATURE_DRAGON_FORGE, true);
        setFeatureEnabled(FEATURE_OTHER_CREATURES, true);
        setFeatureEnabled(FEATURE_STRUCTURES, true);
        setFeatureEnabled(FEATURE_ITEMS, true);
        setFeatureEnabled(FEATURE_BLOCKS, true);
        setFeatureEnabled(FEATURE_RECIPES, true);
        setFeatureEnabled(FEATURE_WORLD_GEN, true);
    }

    /**
     * Disable unauthorized features, keep basic ones
     */
    private static void disableUnauthorizedFeatures() {
        // Disable dragon-related features
        setFeatureEnabled(FEATURE_DRAGON_SPAWNING, false);
        setFeatureEnabled(FEATURE_DRAGON_EGGS, false);
        setFeatureEnabled(FEATURE_DRAGON_ROOSTS, false);
        setFeatureEnabled(FEATURE_DRAGON_TAMING, false);
        setFeatureEnabled(FEATURE_DRAGON_RIDING, false);
        setFeatureEnabled(FEATURE_DRAGON_BREATH, false);
        setFeatureEnabled(FEATURE_DRAGON_ARMOR, false);
        setFeatureEnabled(FEATURE_DRAGON_FORGE, false);
        setFeatureEnabled(FEATURE_OTHER_CREATURES, false);
        setFeatureEnabled(FEATURE_STRUCTURES, false);
        // Eleven keys go false here. With the three set true below, an unauthorized update still
        // writes all fourteen keys, so no true value left over from an earlier authorized update
        // survives.
        setFeatureEnabled(FEATURE_WORLD_GEN, false);

        // Keep basic features enabled
        setFeatureEnabled(FEATURE_ITEMS, true);
        setFeatureEnabled(FEATURE_BLOCKS, true);
        setFeatureEnabled(FEATURE_RECIPES, true);
    }

    /**
     * Get a summary of all feature states
     */
    public static String getFeatureSummary() {
        StringBuilder summary = new StringBuilder();
        summary.append("=== IceAndFire-CE Feature Status ===\n");
        // Authorization is read live while the flag lines come from the last update, so the header
        // can disagree with the listed states.
        summary.append("Authorization: ").append(ModProtection.isAuthorized() ? "\u2705 Authorized" : "\u274c Unauthorized").append("\n");
        summary.append("\nFeature Status:\n");

        // HashMap iteration order is unspecified, so lines need not follow the declaration order
        // of the constants. An empty map yields only the header.
        FEATURE_FLAGS.forEach((feature, enabled) ->
                summary.append("  ").append(feature).append(": ").append(enabled ? "\u2705 Enabled" : "\u274c Disabled").append("\n"));

        return summary.toString();
    }

    /**
     * Get authorization status message for UI
     */
    public static Component getAuthorizationMessage() {
        // Reads ModProtection directly rather than the flag map, so the message reflects current
        // authorization even before the flags are filled.
        if (ModProtection.isAuthorized())
            return Component.literal("\u2705 IceAndFire-CE is fully functional").withStyle(ChatFormatting.GREEN);
        else return Component.literal("\u26a0\ufe0f IceAndFire-CE is limited - contact server admin").withStyle(ChatFormatting.RED);
    }

    // Convenience methods for common feature checks
    public static boolean canSpawnDragons() {
        boolean enabled = isFeatureEnabled(FEATURE_DRAGON_SPAWNING);
        // Logs at info on every call, with the flag and the live authorization value side by side.
        LOGGER.info("[IceAndFire-CE] canSpawnDragons() called - result: " + enabled + " (authorized: " + ModProtection.isAuthorized() + ")");
        return enabled;
    }

    /**
     * This and the remaining checks are single-key lookups that share isFeatureEnabled's
     * missing-key-is-false rule.
     */
    public static boolean canUseDragonEggs() {
        return isFeatureEnabled(FEATURE_DRAGON_EGGS);
    }

    public static boolean canGenerateRoosts() {
        return isFeatureEnabled(FEATURE_DRAGON_ROOSTS);
    }

    public static boolean canTameDragons() {
        return isFeatureEnabled(FEATURE_DRAGON_TAMING);
    }

    public static boolean canRideDragons() {
        return isFeatureEnabled(FEATURE_DRAGON_RIDING);
    }

    public static boolean canUseDragonBreath() {
        return isFeatureEnabled(FEATURE_DRAGON_BREATH);
    }

    public static boolean canCraftDragonArmor() {
        return isFeatureEnabled(FEATURE_DRAGON_ARMOR);
    }

    public static boolean canUseDragonForge() {
        return isFeatureEnabled(FEATURE_DRAGON_FORGE);
    }

    public static boolean canSpawnOtherCreatures() {
        return isFeatureEnabled(FEATURE_OTHER_CREATURES);
    }

    public static boolean canGenerateStructures() {
        return isFeatureEnabled(FEATURE_STRUCTURES);
    }

    public static boolean canCraftItems() {
        return isFeatureEnabled(FEATURE_ITEMS);
    }

    public static boolean canPlaceBlocks() {
        return isFeatureEnabled(FEATURE_BLOCKS);
    }

    public static boolean canUseRecipes() {
        return isFeatureEnabled(FEATURE_RECIPES);
    }

    public static boolean canGenerateWorldFeatures() {
        return isFeatureEnabled(FEATURE_WORLD_GEN);
    }
}

/*
 * Wraps FeatureManager's flag lookups in yes/no checks that also report a denial, either as a log
 * warning or as a red system chat message to the given player. Most methods consult one
 * FeatureManager flag, so their answers depend on FeatureManager having been updated after
 * ModProtection set its authorization. canUseFeature, getAuthorizationStatusForUI and the default
 * branch of isFeatureAvailable read ModProtection.isAuthorized() instead. Nothing here changes
 * shared state; the only effects are log lines and player messages.
 */
package com.fenvonex.iceandfire.security;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProtectionExamples {
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Example: Check if dragon spawning is allowed
     */
    public static boolean canSpawnDragon() {
        // canSpawnDragons logs its own info line, so a denied call here produces two log entries.
        if (!FeatureManager.canSpawnDragons()) {
            LOGGER.warn("[IceAndFire-CE] Dragon spawning blocked - mod not authorized");
            return false;
        }
        return true;
    }

    /**
     * Example: Check if dragon taming is allowed
     */
    public static boolean canTameDragon(Player player) {
        if (!FeatureManager.canTameDragons()) {
            // A null player is accepted: the check still returns false, just without a chat
            // message. The same pattern holds in every method here that takes a player.
            if (player != null)
                player.sendSystemMessage(Component.literal("\u26a0\ufe0f Dragon taming is disabled on this server").withStyle(ChatFormatting.RED));
            return false;
        }
        return true;
    }

    /**
     * Example: Check if dragon riding is allowed
     */
    public static boolean canRideDragon(Player player) {
        if (!FeatureManager.canRideDragons()) {
            if (player != null)
                player.sendSystemMessage(Component.literal("\u26a0\ufe0f Dragon riding is disabled on this server").withStyle(ChatFormatting.RED));
            return false;
        }
        return true;
    }

    /**
     * Example: Check if dragon breath is allowed
     */
    public static boolean canUseDragonBreath(Player player) {
        if (!FeatureManager.canUseDragonBreath()) {
            if (player != null)
                player.sendSystemMessage(Component.literal("\u26a0\ufe0f Dragon breath is disabled on this server").withStyle(ChatFormatting.RED));
            return false;
        }
        return true;
    }

    /**
     * Example: Check if structure generation is allowed
     */
    public static boolean canGenerateStructure(String structureName) {
        if (!FeatureManager.canGenerateStructures()) {
            // structureName is used only in this log text; the decision rests solely on the
            // structures flag.
            LOGGER.warn("[IceAndFire-CE] Structure generation blocked for " + structureName + " - mod not authorized");
            return false;
        }
        return true;
    }

    /**
     * Example: Check if world generation is allowed
     */
    public static boolean canGenerateWorldFeatures() {
        if (!FeatureManager.canGenerateWorldFeatures()) {
            LOGGER.warn("[IceAndFire-CE] World generation blocked - mod not authorized");
            return false;
        }
        return true;
    }

    /**
     * Example: Check if item crafting is allowed
     */
    public static boolean canCraftItem(String itemName, Player player) {
        if (!FeatureManager.canCraftItems()) {
            if (player != null)
                player.sendSystemMessage(Component.literal("\u26a0\ufe0f Item crafting is disabled on this server").withStyle(ChatFormatting.RED));
            return false;
        }
        return true;
    }

    /**
     * Example: Check if block placement is allowed
     */
    public static boolean canPlaceBlock(String blockName, Player player) {
        if (!FeatureManager.canPlaceBlocks()) {
            if (player != null)
                player.sendSystemMessage(Component.literal("\u26a0\ufe0f Block placement is disabled on this server").withStyle(ChatFormatting.RED));
            return false;
        }
        return true;
    }

    /**
     * Example: Check if entity spawning is allowed
     */
    public static boolean canSpawnEntity(String entityName) {
        // Check if it's a dragon - if so, require authorization
        if (entityName.contains("dragon") && !FeatureManager.canSpawnDragons()) {
            // Reached when the name contains the lowercase substring "dragon". The test is
            // case-sensitive, so "Dragon" skips this branch and is judged by the other-creatures
            // flag below. A null name throws from contains.
            LOGGER.warn("[IceAndFire-CE] Dragon spawning blocked - mod not authorized");
            return false;
        }

        // Check if it's another creature - if so, require authorization
        if (!entityName.contains("dragon") && !FeatureManager.canSpawnOtherCreatures()) {
            // Every name without "dragon" falls under the single other-creatures flag. In the
            // unauthorized state both flags are false, so for example "pixie" logs this line and
            // returns false.
            LOGGER.warn("[IceAndFire-CE] Creature spawning blocked for " + entityName + " - mod not authorized");
            return false;
        }

        // Reached only when the one flag that applies to the name is true.
        return true;
    }

    /**
     * Example: Check if a feature is allowed for a specific player
     */
    public static boolean canUseFeature(String featureName, Player player) {
        // Always check authorization first
        boolean isAuthorized = ModProtection.isAuthorized();
        boolean isServerAuthorized = ModProtection.isServerAuthorized();
        // Unlike the other checks, this ignores featureName and FeatureManager's flags. When
        // unauthorized it denies everything, even items, blocks and recipes, which FeatureManager
        // keeps enabled.
        if (!isAuthorized) {
            // Not authorized - deny feature usage
            LOGGER.warn("[IceAndFire-CE] Feature '" + featureName + "' blocked - mod not authorized");
            LOGGER.warn("[IceAndFire-CE] License valid: " + ModProtection.isAuthorized());
            LOGGER.warn("[IceAndFire-CE] Server authorized: " + isServerAuthorized);
            LOGGER.warn("[IceAndFire-CE] Server address: " + ModProtection.getCurrentServerAddress());

            if (player != null)
                player.sendSystemMessage(Component.literal("\u26a0\ufe0f This feature is disabled - contact server admin").withStyle(ChatFormatting.RED));
            return false;
        }

        // Authorized - allow the feature
        return true;
    }

    /**
     * Example: Get authorization status for display in UI
     */
    public static Component getAuthorizationStatusForUI() {
        // Reads authorization directly, like FeatureManager.getAuthorizationMessage but with
        // shorter text.
        if (ModProtection.isAuthorized())
            return Component.literal("\u2705 IceAndFire-CE Authorized").withStyle(ChatFormatting.GREEN);
        else
            return Component.literal("\u26a0\ufe0f IceAndFire-CE Limited").withStyle(ChatFormatting.RED);
    }

    /**
     * Example: Check if a specific feature category is available
     */
    public static boolean isFeatureAvailable(String featureName) {
        // Names are lowercased first, so "Dragons" matches the "dragons" alias; a null name throws
        // here. Matching is exact, not by prefix.
        switch (featureName.toLowerCase()) {
            case "dragons", "dragon_spawning":
                return FeatureManager.canSpawnDragons();
            case "dragon_taming":
                return FeatureManager.canTameDragons();
            case "dragon_riding":
                return FeatureManager.canRideDragons();
            case "dragon_breath":
                return FeatureManager.canUseDragonBreath();
            case "dragon_armor":
                return FeatureManager.canCraftDragonArmor();
            case "dragon_forge":
                return FeatureManager.canUseDragonForge();
            case "structures":
                return FeatureManager.canGenerateStructures();
            // Only the short "world_gen" spelling reaches the world-generation flag.
            // "world_generation" matches no case and goes to the default branch.
            case "world_gen":
                return FeatureManager.canGenerateWorldFeatures();
            case "items":
                return FeatureManager.canCraftItems();
            case "blocks":
                return FeatureManager.canPlaceBlocks();
            case "recipes":
                return FeatureManager.canUseRecipes();
            default:
                // Names with no case, such as "dragon_eggs" or "other_creatures", fall back to
                // overall authorization rather than to their own flag.
                return ModProtection.isAuthorized();
        }
    }
}

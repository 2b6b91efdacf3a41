/*
 * Tests the feature flags and ProtectionExamples' checks without authorization. Each test starts
 * from FeatureManager.initialize, switches single flags with setFeatureEnabled, and then checks
 * what the example checks return and what the player is told.
 */
package com.fenvonex.iceandfire.security;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.fenvonex.iceandfire.security.FeatureManager.*;
import static org.junit.jupiter.api.Assertions.*;

/** Runs in a JVM where ModProtection has not authorized the mod. */
class FeatureRulesTest {
    @BeforeEach
    void initializeBeforeAuthorization() {
        FeatureManager.initialize();
    }

    @Test
    void beforeAuthorizationOnlyItemsBlocksAndRecipesAreOn() {
        for (String feature : List.of(FEATURE_DRAGON_SPAWNING, FEATURE_DRAGON_EGGS, FEATURE_DRAGON_ROOSTS, FEATURE_DRAGON_TAMING,
                FEATURE_DRAGON_RIDING, FEATURE_DRAGON_BREATH, FEATURE_DRAGON_ARMOR, FEATURE_DRAGON_FORGE, FEATURE_OTHER_CREATURES,
                FEATURE_STRUCTURES, FEATURE_WORLD_GEN))
            assertFalse(isFeatureEnabled(feature), feature);
        for (String feature : List.of(FEATURE_ITEMS, FEATURE_BLOCKS, FEATURE_RECIPES))
            assertTrue(isFeatureEnabled(feature), feature);
        // A name one letter short of a feature reads as off, because lookups match whole names,
        // not prefixes.
        assertFalse(isFeatureEnabled("dragon_spawnin"));
    }

    @Test
    void aFeatureThatIsOffTellsThePlayerInRed() {
        Player player = new Player("Steve");
        assertFalse(ProtectionExamples.canTameDragon(player));
        assertEquals(1, player.getReceivedMessages().size());
        assertEquals("\u26a0\ufe0f Dragon taming is disabled on this server", player.getReceivedMessages().get(0).getString());
        assertEquals(ChatFormatting.RED, player.getReceivedMessages().get(0).getStyle());

        // Items are on, so crafting is allowed and no second message is sent. A null player is
        // refused without an exception.
        assertTrue(ProtectionExamples.canCraftItem("dragonbone_sword", player));
        assertEquals(1, player.getReceivedMessages().size());
        assertFalse(ProtectionExamples.canRideDragon(null));
    }

    @Test
    void canSpawnEntitySendsDragonsToDragonSpawningAndOthersToOtherCreatures() {
        // Spawn checks follow the entity name. The dragons here depend only on dragon spawning and
        // the hippogryph only on other creatures, as the two halves show with the flags swapped.
        setFeatureEnabled(FEATURE_DRAGON_SPAWNING, true);
        assertTrue(ProtectionExamples.canSpawnEntity("fire_dragon"));
        assertFalse(ProtectionExamples.canSpawnEntity("hippogryph"));

        setFeatureEnabled(FEATURE_DRAGON_SPAWNING, false);
        setFeatureEnabled(FEATURE_OTHER_CREATURES, true);
        assertFalse(ProtectionExamples.canSpawnEntity("ice_dragon"));
        assertTrue(ProtectionExamples.canSpawnEntity("hippogryph"));
    }

    @Test
    void isFeatureAvailableMapsAliasesAndUpperCaseAndFallsBackToAuthorization() {
        setFeatureEnabled(FEATURE_DRAGON_SPAWNING, true);
        setFeatureEnabled(FEATURE_DRAGON_TAMING, true);
        setFeatureEnabled(FEATURE_WORLD_GEN, true);
        setFeatureEnabled(FEATURE_DRAGON_EGGS, true);
        assertTrue(ProtectionExamples.isFeatureAvailable("dragons"));
        assertTrue(ProtectionExamples.isFeatureAvailable("DRAGON_TAMING"));
        assertTrue(ProtectionExamples.isFeatureAvailable("world_gen"));
        // dragon_eggs is not mapped to a flag, so it falls back to authorization, which is off in
        // this JVM. It therefore stays false even though the eggs flag was just turned on.
        assertFalse(ProtectionExamples.isFeatureAvailable("dragon_eggs"));
    }
}

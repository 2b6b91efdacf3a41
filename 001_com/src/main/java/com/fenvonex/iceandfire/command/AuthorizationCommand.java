/*
 * Exposes the mod's authorization and feature status through static helpers that hand off to
 * ModProtection or FeatureManager. Only the chat message adds logic of its own, choosing green or
 * red text based on the authorization check.
 */
package com.fenvonex.iceandfire.command;

import com.fenvonex.iceandfire.security.FeatureManager;
import com.fenvonex.iceandfire.security.ModProtection;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class AuthorizationCommand {
    /**
     * Gets the authorization message.
     */
    public static Component getAuthorizationMessage() {
        // The status is read afresh on each call, so the message reflects the state at the moment
        // it is built.
        boolean authorized = ModProtection.isAuthorized();

        if (authorized) {
            return Component.literal("\u2705 IceAndFire-CE is authorized").withStyle(ChatFormatting.GREEN);
        } else {
            return Component.literal("\u26a0\ufe0f IceAndFire-CE is not authorized").withStyle(ChatFormatting.RED);
        }
    }

    /**
     * Gets the detailed authorization status.
     */
    public static String getDetailedStatus() {
        return ModProtection.getDetailedAuthorizationStatus();
    }

    /**
     * Gets the feature status summary.
     */
    public static String getFeatureStatus() {
        return FeatureManager.getFeatureSummary();
    }

    /**
     * Quickly checks the authorization status.
     */
    public static boolean isAuthorized() {
        // Same check as the message uses, returned as a plain boolean for callers that branch on
        // it.
        return ModProtection.isAuthorized();
    }
}

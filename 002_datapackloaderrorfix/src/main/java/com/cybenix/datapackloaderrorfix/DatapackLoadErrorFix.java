/*
 * Mod entry point, with a helper that asks NeoForge's ModList whether a mod id is loaded.
 */
package com.cybenix.datapackloaderrorfix;

import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;

@Mod(DatapackLoadErrorFix.MOD_ID)
public class DatapackLoadErrorFix {
    public static final String MOD_ID = "datapackloaderrorfix";

    public static boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}

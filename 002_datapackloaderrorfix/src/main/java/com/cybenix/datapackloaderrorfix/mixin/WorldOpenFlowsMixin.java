/*
 * Hooks the start of WorldOpenFlows.openWorld so orphaned dimension entries are cleaned from the
 * chosen world's level data before the game opens it. The world name passed to openWorld selects a
 * LevelStorageAccess from the shadowed levelSource, which only serves to resolve the level data
 * file path and is closed before DimensionDataFixer.fixLevelData works on that file.
 */
package com.cybenix.datapackloaderrorfix.mixin;

import com.cybenix.datapackloaderrorfix.DimensionDataFixer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WorldOpenFlows.class)
public class WorldOpenFlowsMixin {
    @Shadow private LevelStorageSource levelSource;
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Injecting at HEAD without cancelling means the fix runs first and openWorld then carries on
     * as usual.
     */
    @Inject(
            method = "openWorld",
            at = @At("HEAD")
    )
    private void onOpenWorld(String worldName, Runnable runnable, CallbackInfo ci) {
        try {
            // 使用公共方法获取访问对象
            LevelStorageSource.LevelStorageAccess levelAccess = levelSource.createAccess(worldName);
            Path levelDataPath = levelAccess.getLevelPath(LevelResource.LEVEL_DATA_FILE);
            File levelFile = levelDataPath.toFile();

            // 关闭访问对象
            levelAccess.close();

            DimensionDataFixer.fixLevelData(levelFile);
        } catch (IOException e) {
            // If creating or closing the access fails, the fix is skipped and opening still goes
            // ahead.
            LOGGER.error("Failed to fix dimension data during world open", e);
        }
    }
}

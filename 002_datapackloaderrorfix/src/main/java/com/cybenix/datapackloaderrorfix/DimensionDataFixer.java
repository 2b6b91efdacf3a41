/*
 * Loads the compressed level data file, deletes entries under Data, WorldGenSettings, dimensions
 * whose keys DimensionDataFixer gets from DimensionFix.findRemovedDimensions, checked with
 * DatapackLoadErrorFix::isModLoaded, and writes the file back in place. The nested tags are edited
 * directly, so the removals show up in the root tag that is saved. An IOException from reading or
 * writing is logged and not rethrown.
 */
package com.cybenix.datapackloaderrorfix;

import com.cybenix.datapackloaderrorfix.common.DimensionFix;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DimensionDataFixer {
    private static final Logger LOGGER = LogManager.getLogger();

    public static void fixLevelData(File levelFile) {
        try {
            boolean modified = false;
            Path levelPath = levelFile.toPath();

            // 读取关卡数据
            CompoundTag rootTag = NbtIo.readCompressed(levelPath, NbtAccounter.unlimitedHeap());
            CompoundTag dataTag = rootTag.getCompound("Data");
            CompoundTag worldGenSettings = dataTag.getCompound("WorldGenSettings");
            CompoundTag dimensionsTag = worldGenSettings.getCompound("dimensions");

            // 获取所有现有维度
            Set<String> dimensionKeys = dimensionsTag.getAllKeys();

            // 检查并移除未加载的模组维度
            List<String> removedDimensions = DimensionFix.findRemovedDimensions(dimensionKeys, DatapackLoadErrorFix::isModLoaded);
            // Each returned key is removed and logged on its own, so two stale keys give two log
            // lines, and any removal sets modified.
            for (String dimensionKey : removedDimensions) {
                dimensionsTag.remove(dimensionKey);
                LOGGER.info("Removed orphaned dimension data: {}", dimensionKey);
                modified = true;
            }

            // 保存修改后的数据
            if (modified) {
                // Writes over the same file it read from, and only when something was removed, so
                // an unchanged world file is never rewritten.
                NbtIo.writeCompressed(rootTag, levelPath);
            } else {
                LOGGER.info("No orphaned dimension data detected");
            }
        } catch (IOException e) {
            LOGGER.error("Failed to fix dimension data", e);
        }
    }
}

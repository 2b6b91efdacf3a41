/*
 * Tests the removal of dimensions left behind by mods that are no longer loaded. Each world is
 * written as a gzip NBT level.dat file in a per-test temporary saves folder. openWorld then calls
 * the mixin's private handler by reflection, with a level source over that folder, as Mixin would.
 * The last test calls findRemovedDimensions directly with its own predicate.
 */
package com.cybenix.datapackloaderrorfix;

import com.cybenix.datapackloaderrorfix.common.DimensionFix;
import com.cybenix.datapackloaderrorfix.mixin.WorldOpenFlowsMixin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import static org.junit.jupiter.api.Assertions.*;

class DatapackLoadErrorFixTest {
    @TempDir
    Path saves;

    @BeforeAll
    static void loadMods() {
        // Only these two ids count as loaded, so any other namespace, such as gonemod, marks its
        // dimensions as removed.
        ModList.of(DatapackLoadErrorFix.MOD_ID, "loadedmod");
    }

    /** What Mixin does at the head of WorldOpenFlows.openWorld. */
    private void openWorld(String worldName) throws Exception {
        WorldOpenFlowsMixin flows = new WorldOpenFlowsMixin();
        Field levelSource = WorldOpenFlowsMixin.class.getDeclaredField("levelSource");
        levelSource.setAccessible(true);
        // The handler reads the level source from its own field, so that field is set here to a
        // source over the temporary saves folder.
        levelSource.set(flows, LevelStorageSource.createDefault(saves));
        Method onOpenWorld = WorldOpenFlowsMixin.class.getDeclaredMethod("onOpenWorld", String.class, Runnable.class, CallbackInfo.class);
        onOpenWorld.setAccessible(true);
        // The onFail callback fails the test if it is ever run, and the CallbackInfo is not
        // cancellable.
        onOpenWorld.invoke(flows, worldName, (Runnable) () -> fail("openWorld failed"), new CallbackInfo("openWorld", false));
    }

    /**
     * Builds the smallest level.dat these tests need, with one compound per dimension under
     * Data.WorldGenSettings.dimensions. The expected result is built the same way, so equality
     * compares structure.
     */
    private static CompoundBinaryTag level(String... dimensions) {
        CompoundBinaryTag.Builder dimensionsTag = CompoundBinaryTag.builder();
        for (String dimension : dimensions)
            dimensionsTag.put(dimension, CompoundBinaryTag.builder().putString("type", dimension).build());
        return CompoundBinaryTag.builder().put("Data", CompoundBinaryTag.builder()
                .putString("LevelName", "World")
                .put("DataPacks", ListBinaryTag.from(List.of(StringBinaryTag.stringBinaryTag("vanilla"))))
                .put("WorldGenSettings", CompoundBinaryTag.builder().putLong("seed", 42L).put("dimensions", dimensionsTag.build()).build())
                .build()).build();
    }

    private Path writeLevel(String worldName, CompoundBinaryTag level) throws Exception {
        Path levelDat = Files.createDirectories(saves.resolve(worldName)).resolve("level.dat");
        BinaryTagIO.writer().write(level, levelDat, BinaryTagIO.Compression.GZIP);
        return levelDat;
    }

    @Test
    void openingAWorldRemovesTheDimensionsOfModsNoLongerLoaded() throws Exception {
        // Of the three dimensions, only gonemod:realm belongs to a mod that is not loaded. The
        // file should therefore read back with the other two dimensions and everything else as
        // written.
        Path levelDat = writeLevel("World", level("minecraft:overworld", "loadedmod:realm", "gonemod:realm"));
        openWorld("World");
        assertEquals(level("minecraft:overworld", "loadedmod:realm"), BinaryTagIO.reader().read(levelDat, BinaryTagIO.Compression.GZIP));
    }

    @Test
    void aWorldWithNoOrphanedDimensionIsNotRewritten() throws Exception {
        // the_nether has no namespace and counts as vanilla. Comparing bytes checks that the file
        // is left exactly as written.
        Path levelDat = writeLevel("World", level("minecraft:overworld", "the_nether", "loadedmod:realm"));
        byte[] before = Files.readAllBytes(levelDat);
        openWorld("World");
        assertArrayEquals(before, Files.readAllBytes(levelDat));
    }

    @Test
    void aMissingOrUnreadableLevelDatIsOnlyLogged() throws Exception {
        assertDoesNotThrow(() -> openWorld("Missing"));
        Files.writeString(Files.createDirectories(saves.resolve("Broken")).resolve("level.dat"), "not nbt");
        assertDoesNotThrow(() -> openWorld("Broken"));
    }

    @Test
    void onlyDimensionsOfModsThatAreNotLoadedAreFound() {
        // The linked set keeps insertion order, so the removed keys come back as gonemod:realm
        // then gonemod:cave. The predicate's assertion shows that vanilla keys, including the_end,
        // are never passed to it.
        Set<String> keys = new LinkedHashSet<>(List.of("minecraft:overworld", "the_end", "loadedmod:realm", "gonemod:realm", "gonemod:cave"));
        Set<String> before = Set.copyOf(keys);
        List<String> removed = DimensionFix.findRemovedDimensions(keys, namespace -> {
            assertNotEquals("minecraft", namespace);
            return namespace.equals("loadedmod");
        });
        assertEquals(List.of("gonemod:realm", "gonemod:cave"), removed);
        assertEquals(before, keys);
    }
}

// Stand-in for Minecraft's LevelStorageSource (the host is not rebuilt here): the saves folder, one
// world folder in it per world name.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Path;

public class LevelStorageSource {
    private final Path baseDir;

    private LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    public static LevelStorageSource createDefault(Path savesDir) {
        return new LevelStorageSource(savesDir);
    }

    public LevelStorageAccess createAccess(String levelId) throws IOException {
        return new LevelStorageAccess(baseDir.resolve(levelId));
    }

    public class LevelStorageAccess implements AutoCloseable {
        private final Path levelDirectory;

        LevelStorageAccess(Path levelDirectory) {
            this.levelDirectory = levelDirectory;
        }

        public Path getLevelPath(LevelResource resource) {
            return levelDirectory.resolve(resource.getId());
        }

        @Override
        public void close() throws IOException {
        }
    }
}

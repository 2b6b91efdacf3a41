// Stand-in for Minecraft's LevelResource (the host is not rebuilt here): a file inside a world's folder.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource LEVEL_DATA_FILE = new LevelResource("level.dat");

    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

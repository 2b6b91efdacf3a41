// Stand-in for NeoForge's ModList (the host is not rebuilt here): the mods the host loaded, always
// with minecraft and neoforge. The host (the example, or a test) names the others through of().
package net.neoforged.fml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModList {
    private static ModList instance = of();

    private final Set<String> loadedMods;

    private ModList(Set<String> loadedMods) {
        this.loadedMods = loadedMods;
    }

    public static ModList of(String... modIds) {
        Set<String> loadedMods = new HashSet<>(List.of("minecraft", "neoforge"));
        loadedMods.addAll(List.of(modIds));
        return instance = new ModList(loadedMods);
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return loadedMods.contains(modId);
    }
}

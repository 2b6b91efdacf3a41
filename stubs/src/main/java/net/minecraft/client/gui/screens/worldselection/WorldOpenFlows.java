// Stand-in for Minecraft's WorldOpenFlows (the host is not rebuilt here): the client class that opens a
// saved world, and the target of WorldOpenFlowsMixin. Loading the world is the game's own work: not here.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.world.level.storage.LevelStorageSource;

public class WorldOpenFlows {
    private LevelStorageSource levelSource;

    public void openWorld(String worldName, Runnable onFail) {
    }
}

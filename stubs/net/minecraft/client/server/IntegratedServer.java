// Stand-in for the game's IntegratedServer (not part of the mod): the singleplayer world that is
// open. No server runs.
package net.minecraft.client.server;

import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer {
	private final WorldData worldData;

	public IntegratedServer(WorldData worldData) {
		this.worldData = worldData;
	}

	public WorldData getWorldData() {
		return worldData;
	}
}

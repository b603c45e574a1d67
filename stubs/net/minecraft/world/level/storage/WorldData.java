// Stand-in for the game's WorldData (not part of the mod): the singleplayer world's name.
package net.minecraft.world.level.storage;

public class WorldData {
	private final String levelName;

	public WorldData(String levelName) {
		this.levelName = levelName;
	}

	public String getLevelName() {
		return levelName;
	}
}

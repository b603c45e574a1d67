// Stand-in for the game's ClientLevel (not part of the mod): only the dimension it is in.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;

public class ClientLevel {
	private final ResourceKey dimension;

	public ClientLevel(ResourceKey dimension) {
		this.dimension = dimension;
	}

	public ResourceKey dimension() {
		return dimension;
	}
}

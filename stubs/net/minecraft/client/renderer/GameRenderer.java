// Stand-in for the game's GameRenderer (not part of the mod): holds the camera; renders nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
	private final Camera mainCamera = new Camera();

	public Camera mainCamera() {
		return mainCamera;
	}
}

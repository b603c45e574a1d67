// Stand-in for the game's Window (not part of the mod): only its GUI-scaled size; nothing is shown.
package com.mojang.blaze3d.platform;

public class Window {
	private int guiScaledWidth;
	private int guiScaledHeight;

	public Window(int guiScaledWidth, int guiScaledHeight) {
		resize(guiScaledWidth, guiScaledHeight);
	}

	public void resize(int guiScaledWidth, int guiScaledHeight) {
		this.guiScaledWidth = guiScaledWidth;
		this.guiScaledHeight = guiScaledHeight;
	}

	public int getGuiScaledWidth() {
		return guiScaledWidth;
	}

	public int getGuiScaledHeight() {
		return guiScaledHeight;
	}
}

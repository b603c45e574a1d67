// Stand-in for the game's Minecraft client (not part of the mod): holds what the mod reads of the
// running game. The stand-in client (net.minecraft.client.main.Main) creates it and changes it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
	private static Minecraft instance;

	public final File gameDirectory;
	public final Options options = new Options();
	public final Font font = new Font();
	public final GameRenderer gameRenderer = new GameRenderer();
	public LocalPlayer player;
	public ClientLevel level;
	public Screen screen;
	public IntegratedServer singleplayerServer;
	public ServerData currentServer;
	private final Window window;

	public Minecraft(File gameDirectory, int guiScaledWidth, int guiScaledHeight) {
		this.gameDirectory = gameDirectory;
		this.window = new Window(guiScaledWidth, guiScaledHeight);
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public boolean hasSingleplayerServer() {
		return singleplayerServer != null;
	}

	public IntegratedServer getSingleplayerServer() {
		return singleplayerServer;
	}

	public ServerData getCurrentServer() {
		return currentServer;
	}

	public Window getWindow() {
		return window;
	}

	/**
	 * Shows the screen at the window's size; null closes the open one.
	 */
	public void setScreenAndShow(Screen screen) {
		this.screen = screen;
		if (screen != null) {
			screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
		}
	}
}

// Stand-in for the game's GuiGraphicsExtractor (not part of the mod): nothing is drawn; each fill,
// text and blit is recorded at its place on screen, so that the stand-in client can print a frame.
// As in the game, a colour is 0xAARRGGBB and a text whose alpha is 0 is skipped.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final List<String> calls = new ArrayList<>();
	private final List<Identifier> textures = new ArrayList<>();

	public Matrix3x2fStack pose() {
		return pose;
	}

	public List<String> calls() {
		return calls;
	}

	public List<Identifier> textures() {
		return textures;
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		Vector2f from = pose.transformPosition(x1, y1, new Vector2f());
		Vector2f to = pose.transformPosition(x2, y2, new Vector2f());
		calls.add(String.format("fill %.0f %.0f %.0f %.0f #%08X", from.x, from.y, to.x, to.y, color));
	}

	public void text(Font font, Component text, int x, int y, int color) {
		if (color >>> 24 == 0) {
			return;
		}
		Vector2f at = pose.transformPosition(x, y, new Vector2f());
		calls.add(String.format("text %.0f %.0f #%08X \"%s\"", at.x, at.y, color, text.getString()));
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		text(font, text, x - font.width(text) / 2, y, color);
	}

	/**
	 * A texture that is not on the class path is recorded as missing.
	 */
	public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
			int textureWidth, int textureHeight, int color) {
		Vector2f at = pose.transformPosition(x, y, new Vector2f());
		String path = "assets/" + texture.namespace() + "/" + texture.path();
		boolean missing = GuiGraphicsExtractor.class.getClassLoader().getResource(path) == null;
		textures.add(texture);
		calls.add(String.format("blit %s%s %.0f %.0f %dx%d #%08X", missing ? "MISSING " : "", texture, at.x, at.y, width, height, color));
	}

	public void nextStratum() {
		calls.add("stratum");
	}
}

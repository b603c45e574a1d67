// Stand-in for the game's Font (not part of the mod): every character is 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
	public final int lineHeight = 9;

	public int width(Component text) {
		return text.getString().length() * 6;
	}
}

// Stand-in for the game's EditBox (not part of the mod): a one-line text field. Every change of
// its value, setValue included, is passed to the responder.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private int cursor;
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (value.length() > maxLength) {
			setValue(value);
		}
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	/**
	 * Cuts the text to the maximum length and puts the cursor at its end.
	 */
	public void setValue(String text) {
		String cut = text.length() > maxLength ? text.substring(0, maxLength) : text;
		change(cut, cut.length());
	}

	public String getValue() {
		return value;
	}

	public void setCursorPosition(int position) {
		cursor = Math.max(0, Math.min(position, value.length()));
	}

	@Override
	public boolean charTyped(char character) {
		// This stub inserts any character without checking focus or allowed characters, both of
		// which the game's box checks.
		if (value.length() < maxLength) {
			change(value.substring(0, cursor) + character + value.substring(cursor), cursor + 1);
		}
		return true;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// Only Backspace is handled in this stub, while the game's box also handles keys such as
		// Delete, the arrows, Home and End.
		if (event.key() != InputConstants.KEY_BACKSPACE) {
			return false;
		}
		if (cursor > 0) {
			change(value.substring(0, cursor - 1) + value.substring(cursor), cursor - 1);
		}
		return true;
	}

	private void change(String next, int nextCursor) {
		value = next;
		cursor = nextCursor;
		if (responder != null) {
			responder.accept(value);
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
		graphics.fill(getX() + 1, getY() + 1, getX() + getWidth() - 1, getY() + getHeight() - 1, 0xFF000000);
		graphics.text(font, Component.literal(value), getX() + 4, getY() + (getHeight() - 8) / 2, active ? 0xFFE0E0E0 : 0xFF707070);
	}
}

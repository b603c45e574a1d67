// Stand-in for the game's Screen (not part of the mod): holds the widgets, passes input to them
// and draws them.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	public int width;
	public int height;
	protected final Minecraft minecraft;
	protected final Font font;
	private final List<AbstractWidget> widgets = new ArrayList<>();
	private AbstractWidget focused;

	protected Screen(Component title) {
		this.title = title;
		this.minecraft = Minecraft.getInstance();
		this.font = minecraft.font;
	}

	public Component getTitle() {
		return title;
	}

	public List<AbstractWidget> widgets() {
		return widgets;
	}

	/**
	 * Drops every widget and builds them again at this size.
	 */
	public void init(int width, int height) {
		this.width = width;
		this.height = height;
		widgets.clear();
		setFocused(null);
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		widgets.add(widget);
		return widget;
	}

	protected void setInitialFocus(AbstractWidget widget) {
		setFocused(widget);
	}

	public void setFocused(AbstractWidget widget) {
		if (focused != null) {
			focused.setFocused(false);
		}
		focused = widget;
		if (widget != null) {
			widget.setFocused(true);
		}
	}

	/**
	 * The first widget that takes the click gets the focus, if a click did not rebuild the screen.
	 */
	public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
		for (AbstractWidget widget : List.copyOf(widgets)) {
			if (widget.mouseClicked(event, doubled)) {
				if (widgets.contains(widget)) {
					setFocused(widget);
				}
				return true;
			}
		}
		return false;
	}

	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		return focusedTakesInput() && focused.mouseDragged(event, dragX, dragY);
	}

	public boolean mouseReleased(MouseButtonEvent event) {
		return focusedTakesInput() && focused.mouseReleased(event);
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	/**
	 * Escape closes the screen; other keys go to the focused widget.
	 */
	public boolean keyPressed(KeyEvent event) {
		if (event.key() == InputConstants.KEY_ESCAPE) {
			onClose();
			return true;
		}
		return focusedTakesInput() && focused.keyPressed(event);
	}

	public boolean charTyped(char character) {
		return focusedTakesInput() && focused.charTyped(character);
	}

	private boolean focusedTakesInput() {
		return focused != null && focused.visible && focused.active;
	}

	/**
	 * As in the game, a screen is over nothing unless it says otherwise.
	 */
	public boolean isMouseOver(double mouseX, double mouseY) {
		return false;
	}

	public void onClose() {
		minecraft.setScreenAndShow(null);
	}

	public void extractMenuBackground(GuiGraphicsExtractor graphics) {
		graphics.fill(0, 0, width, height, 0xC0101010);
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		for (AbstractWidget widget : widgets) {
			if (widget.visible) {
				widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
			}
		}
	}
}

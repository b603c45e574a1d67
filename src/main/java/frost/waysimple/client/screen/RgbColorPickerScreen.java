/*
 * A colour-picking screen: a picker widget starts at the given colour, Save hands the picker's
 * current colour to the callback and returns to the parent screen, and Cancel returns without
 * calling it.
 */
package frost.waysimple.client.screen;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RgbColorPickerScreen extends Screen {
	private final Screen parent;
	private final IntConsumer onApply;
	private final int initialColor;
	private ColorPickerWidget picker;

	public RgbColorPickerScreen(Screen parent, int initialColor, IntConsumer onApply) {
		super(Component.translatable("screen.waysimple.color_picker.title"));
		this.parent = parent;
		this.onApply = onApply;
		// Only the low 24 bits are kept, so any alpha byte is dropped, e.g. 0xFF336699 becomes
		// 0x336699.
		this.initialColor = initialColor & 0xFFFFFF;
	}

	@Override
	protected void init() {
		int centerX = this.width / 2;
		int startY = 36;
		// The picker's change callback does nothing; its colour is read only when Save is pressed.
		this.picker = this.addRenderableWidget(
				new ColorPickerWidget(
						centerX - 72, startY, color -> {},
						this.initialColor
				)
		);
		// The two 98-wide buttons sit side by side with a 4-pixel gap, spanning centerX-100 to
		// centerX+100.
		this.addRenderableWidget(
				Button.builder(Component.translatable("button.waysimple.save"), button -> this.saveColor())
						.bounds(centerX - 100, startY + 138, 98, 20)
						.build()
		);
		this.addRenderableWidget(
				Button.builder(Component.translatable("button.waysimple.cancel"), button -> this.onClose())
						.bounds(centerX + 2, startY + 138, 98, 20)
						.build()
		);
	}

	@Override
	public void onClose() {
		this.minecraft.setScreenAndShow(this.parent);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		this.extractMenuBackground(graphics);
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		// The title is drawn on a later stratum so it layers above the background and widgets.
		graphics.nextStratum();
		graphics.centeredText(this.font, this.title, this.width / 2, 18, 0xFFFFFFFF);
	}

	private void saveColor() {
		this.onApply.accept(this.picker.getColor());
		this.minecraft.setScreenAndShow(this.parent);
	}
}

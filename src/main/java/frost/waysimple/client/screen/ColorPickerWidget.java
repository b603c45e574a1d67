package frost.waysimple.client.screen;

import java.awt.Color;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A 180x128 picker: a 24 px preview of the current colour, an 8 px gap, a 128 px square whose
 * saturation grows to the right and brightness upward, an 8 px gap and a 12 px hue strip.
 */
public class ColorPickerWidget extends AbstractWidget {
	private static final int WIDTH = 180;
	private static final int PREVIEW_SIZE = 24;
	private static final int GAP = 8;
	private static final int SQUARE_SIZE = 128;
	private static final int CELL_SIZE = 16;

	private final IntConsumer onChange;
	private final ColorPreviewWidget preview;
	private int color;
	private float hue;
	private float saturation;
	private float brightness;

	public ColorPickerWidget(int x, int y, IntConsumer onChange, int initialColor) {
		super(x, y, WIDTH, SQUARE_SIZE, Component.translatable("screen.waysimple.color_picker.title"));
		this.onChange = onChange;
		this.preview = new ColorPreviewWidget(x, y, PREVIEW_SIZE, this::getColor, () -> {
		});
		this.setColor(initialColor);
	}

	/**
	 * Returns the colour as 0xRRGGBB.
	 */
	public int getColor() {
		return this.color;
	}

	/**
	 * Keeps the colour exactly; the hue, saturation and brightness only place the picker's marks.
	 */
	public void setColor(int color) {
		this.color = color & 0xFFFFFF;
		float[] hsb = Color.RGBtoHSB((this.color >> 16) & 0xFF, (this.color >> 8) & 0xFF, this.color & 0xFF, null);
		this.hue = hsb[0];
		this.saturation = hsb[1];
		this.brightness = hsb[2];
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
		return this.pick(event.x(), event.y());
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		return this.pick(event.x(), event.y());
	}

	/**
	 * A point in the square sets saturation and brightness, one in the strip the hue; the corners of
	 * the square reach 0 and 1. A point elsewhere changes nothing and returns false.
	 */
	private boolean pick(double mouseX, double mouseY) {
		double row = mouseY - this.getY();
		if (!this.visible || !this.active || row < 0 || row >= SQUARE_SIZE) {
			return false;
		}

		double column = mouseX - this.squareLeft();
		if (column >= 0 && column < SQUARE_SIZE) {
			this.saturation = (float) (column / (SQUARE_SIZE - 1));
			this.brightness = (float) (1.0D - row / (SQUARE_SIZE - 1));
		} else if (mouseX >= this.stripLeft() && mouseX < this.getX() + this.getWidth()) {
			this.hue = (float) (row / SQUARE_SIZE);
		} else {
			return false;
		}

		this.color = Color.HSBtoRGB(this.hue, this.saturation, this.brightness) & 0xFFFFFF;
		this.onChange.accept(this.color);
		return true;
	}

	private int squareLeft() {
		return this.getX() + PREVIEW_SIZE + GAP;
	}

	private int stripLeft() {
		return this.squareLeft() + SQUARE_SIZE + GAP;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		this.preview.extractRenderState(graphics, mouseX, mouseY, partialTick);

		// The square and the strip are drawn in 16 px cells, each in the colour at its centre.
		int squareLeft = this.squareLeft();
		int stripLeft = this.stripLeft();
		int right = this.getX() + this.getWidth();
		for (int top = 0; top < SQUARE_SIZE; top += CELL_SIZE) {
			float middle = (top + CELL_SIZE / 2.0F) / SQUARE_SIZE;
			for (int left = 0; left < SQUARE_SIZE; left += CELL_SIZE) {
				float cellSaturation = (left + CELL_SIZE / 2.0F) / SQUARE_SIZE;
				graphics.fill(squareLeft + left, this.getY() + top, squareLeft + left + CELL_SIZE, this.getY() + top + CELL_SIZE,
					Color.HSBtoRGB(this.hue, cellSaturation, 1.0F - middle));
			}
			graphics.fill(stripLeft, this.getY() + top, right, this.getY() + top + CELL_SIZE, Color.HSBtoRGB(middle, 1.0F, 1.0F));
		}

		// A white mark at the picked point and a white line at the picked hue.
		int markX = squareLeft + Math.round(this.saturation * (SQUARE_SIZE - 1));
		int markY = this.getY() + Math.round((1.0F - this.brightness) * (SQUARE_SIZE - 1));
		graphics.fill(markX - 1, markY - 1, markX + 2, markY + 2, 0xFFFFFFFF);
		int hueY = this.getY() + Math.round(this.hue * SQUARE_SIZE);
		graphics.fill(stripLeft - 1, hueY, right + 1, hueY + 1, 0xFFFFFFFF);
	}
}

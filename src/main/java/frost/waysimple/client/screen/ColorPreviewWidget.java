package frost.waysimple.client.screen;

import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A bordered square of the supplier's current colour, read on every frame. A click runs onClick.
 */
public class ColorPreviewWidget extends AbstractWidget {
	private final IntSupplier color;
	private final Runnable onClick;

	public ColorPreviewWidget(int x, int y, int size, IntSupplier color, Runnable onClick) {
		super(x, y, size, size, Component.translatable("screen.waysimple.create_waypoint.color"));
		this.color = color;
		this.onClick = onClick;
	}

	@Override
	public void onClick(MouseButtonEvent event, boolean doubled) {
		this.onClick.run();
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		int right = this.getX() + this.getWidth();
		int bottom = this.getY() + this.getHeight();
		// A 1 px grey border; the colour inside is forced opaque.
		graphics.fill(this.getX(), this.getY(), right, bottom, 0xFFA0A0A0);
		graphics.fill(this.getX() + 1, this.getY() + 1, right - 1, bottom - 1, 0xFF000000 | this.color.getAsInt());
	}
}

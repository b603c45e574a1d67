package frost.waysimple.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A button that shows an icon where a button shows its label. The narration is the button's
 * message, so it still says what a click does.
 */
public class IconButton extends Button {
	private static final int ICON_SIZE = 16;

	private Identifier icon;

	public IconButton(int x, int y, int width, int height, Identifier icon, Component narration, OnPress onPress) {
		super(x, y, width, height, narration, onPress);
		this.icon = icon;
	}

	public void setIcon(Identifier icon) {
		this.icon = icon;
	}

	public void setNarrationMessage(Component narration) {
		this.setMessage(narration);
	}

	@Override
	protected void extractContents(GuiGraphicsExtractor graphics) {
		// The 16 px icon is centred; a 24x20 button leaves 4 px beside it and 2 px above.
		graphics.blit(
			RenderPipelines.GUI_TEXTURED,
			this.icon,
			this.getX() + (this.getWidth() - ICON_SIZE) / 2,
			this.getY() + (this.getHeight() - ICON_SIZE) / 2,
			0.0F,
			0.0F,
			ICON_SIZE,
			ICON_SIZE,
			ICON_SIZE,
			ICON_SIZE,
			0xFFFFFFFF
		);
	}
}

// Stand-in for the game's RenderPipelines (not part of the mod): a pipeline is only its name here.
package net.minecraft.client.renderer;

public final class RenderPipelines {
	public static final String GUI_TEXTURED = "gui_textured";

	private RenderPipelines() {
	}
}

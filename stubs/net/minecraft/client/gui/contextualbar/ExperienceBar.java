// Stand-in for the game's ExperienceBar (not part of the mod): draws the empty bar above the
// hotbar, then runs the handlers that mixins inject at the method's TAIL.
package net.minecraft.client.gui.contextualbar;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Mixins;

public class ExperienceBar {
	public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		Window window = Minecraft.getInstance().getWindow();
		int left = (window.getGuiScaledWidth() - 182) / 2;
		int top = window.getGuiScaledHeight() - 29;
		graphics.fill(left, top, left + 182, top + 5, 0xFF000000);
		Mixins.tail(this, "extractRenderState", graphics, deltaTracker);
	}
}

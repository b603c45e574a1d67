/*
 * Draws a marker, the name and the distance on the HUD for each enabled waypoint in the player's
 * current dimension, when the world overlay is switched on. Each waypoint is tested as being in
 * front of the camera, projected with the camera's view-rotation-projection matrix to normalized
 * device coordinates, and dropped if it lands outside the screen. The remaining points are mapped
 * to GUI pixels.
 */
package frost.waysimple.client.waypoint;

import frost.waysimple.waypoint.WaypointEntry;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public final class WaypointHudOverlayRenderer implements HudElement {
	private static final int DOT_SIZE = 6;
	private static final int TEXT_COLOR = 0xFFFFFFFF;

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		if (!WaypointOverlayState.isWorldOverlayVisible()) {
			return;
		}

		Minecraft minecraft = Minecraft.getInstance();
		LocalPlayer player = minecraft.player;
		// Nothing is drawn while the portal effect is active.
		if (player == null || minecraft.level == null || player.portalEffectIntensity > 0.0F) {
			return;
		}

		int guiWidth = minecraft.getWindow().getGuiScaledWidth();
		int guiHeight = minecraft.getWindow().getGuiScaledHeight();
		String currentDimension = minecraft.level.dimension().identifier().toString();
		// Sorted farthest first, so nearer markers are drawn last and cover farther ones.
		List<WaypointEntry> waypoints = WaypointClientState.waypoints().stream()
			.filter(waypoint -> currentDimension.equals(waypoint.dimension()))
			.filter(WaypointEntry::enabled)
			.sorted(Comparator.comparingDouble((WaypointEntry waypoint) -> -player.distanceToSqr(
				waypoint.x(),
				waypoint.y(),
				waypoint.z()
			)))
			.toList();

		for (WaypointEntry waypoint : waypoints) {
			// The marker is placed one block above the stored position.
			Vec3 worldPos = new Vec3(waypoint.x(), waypoint.y() + 1.0D, waypoint.z());
			// Points behind the camera get a negative w, and the divide can mirror them into the
			// visible range, so they are rejected before projecting.
			if (!isInFrontOfCamera(minecraft, worldPos)) {
				continue;
			}

			Vec3 projected = projectPointWithoutBob(minecraft, worldPos);
			// Points outside -1..1 on either axis are off screen.
			if (projected == null
				|| projected.x < -1.0D
				|| projected.x > 1.0D
				|| projected.y < -1.0D
				|| projected.y > 1.0D) {
				continue;
			}

			Component nameText = Component.literal(waypoint.name());
			// Locale.ROOT keeps the decimal point a '.', whatever the system locale.
			Component distanceText = Component.literal(String.format(
				Locale.ROOT,
				"%.1f m",
				Math.sqrt(player.distanceToSqr(waypoint.x(), waypoint.y(), waypoint.z()))
			));

			// The projection is already in normalized device coordinates, so we map that
			// directly into GUI coordinates instead of re-dividing by w again.
			float targetX = (float) (((projected.x + 1.0D) * 0.5D) * guiWidth);
			// y is flipped because device coordinates grow upward and GUI coordinates grow
			// downward. (0,0) maps to the screen center.
			float targetY = (float) (((1.0D - projected.y) * 0.5D) * guiHeight);

			int dotX = Math.round(targetX);
			int dotY = Math.round(targetY);

			drawMarker(graphics, waypoint.color(), dotX, dotY);
			// The name sits just below the dot, and the distance one font line and a pixel lower.
			graphics.centeredText(minecraft.font, nameText, dotX, dotY + DOT_SIZE + 2, TEXT_COLOR);
			graphics.centeredText(minecraft.font, distanceText, dotX, dotY + DOT_SIZE + 2 + minecraft.font.lineHeight + 1, TEXT_COLOR);
		}
	}

	private static void drawMarker(GuiGraphicsExtractor graphics, int color, int centerX, int centerY) {
		int half = DOT_SIZE / 2;
		int red = (color >> 16) & 0xFF;
		int green = (color >> 8) & 0xFF;
		int blue = color & 0xFF;
		int left = centerX - half;
		int top = centerY - half;

		// Only the RGB bits of the color are kept, with alpha forced to opaque.
		int base = 0xFF000000 | (red << 16) | (green << 8) | blue;
		// For a center at (100,50), left and top are 97 and 47. The black border covers 96..105 by
		// 46..55, and the color fills 97..104 by 47..54.
		graphics.fill(left - 1, top - 1, left + DOT_SIZE + 2, top + DOT_SIZE + 2, 0xFF000000);
		graphics.fill(left, top, left + DOT_SIZE + 1, top + DOT_SIZE + 1, base);
	}

	private static Vec3 projectPointWithoutBob(Minecraft minecraft, Vec3 worldPos) {
		Camera camera = minecraft.gameRenderer.mainCamera();
		Vec3 cameraPos = camera.position();
		Matrix4f viewRotationProjection = camera.getViewRotationProjectionMatrix(new Matrix4f());
		// Positions are taken relative to the camera before the matrix is applied.
		Vector4f vector = new Vector4f(
			(float) (worldPos.x - cameraPos.x),
			(float) (worldPos.y - cameraPos.y),
			(float) (worldPos.z - cameraPos.z),
			1.0F
		);
		vector.mul(viewRotationProjection);
		// A zero w cannot be divided, so the point is skipped.
		if (vector.w == 0.0F) {
			return null;
		}

		return new Vec3(vector.x / vector.w, vector.y / vector.w, vector.z / vector.w);
	}

	private static boolean isInFrontOfCamera(Minecraft minecraft, Vec3 worldPos) {
		Camera camera = minecraft.gameRenderer.mainCamera();
		Vec3 cameraPos = camera.position();
		Vec3 toWaypoint = worldPos.subtract(cameraPos);
		Vec3 forward = new Vec3(camera.forwardVector());
		// A positive dot product with the forward vector means the point lies in the half-space
		// ahead of the camera.
		return toWaypoint.dot(forward) > 0.0D;
	}
}

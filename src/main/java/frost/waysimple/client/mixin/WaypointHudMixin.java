/*
 * Draws waypoint markers along the experience bar's width, appended after the bar's own
 * render-state extraction. drawWaypointDots keeps the client's waypoints that are in the current
 * dimension and enabled, and only while the compass overlay is visible. For each one, computeDotX
 * turns its horizontal bearing into an x position, or skips it when it is outside the field of
 * view. The entry then gets a tinted icon, an optional up or down arrow and optional name and
 * distance text. All thresholds are read from WaySimpleClientConfig on every frame, so config
 * changes show up immediately.
 */
package frost.waysimple.client.mixin;

import frost.waysimple.WaySimple;
import frost.waysimple.client.config.WaySimpleClientConfig;
import frost.waysimple.client.waypoint.WaypointClientState;
import frost.waysimple.client.waypoint.WaypointOverlayState;
import frost.waysimple.waypoint.WaypointEntry;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.contextualbar.ExperienceBar;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ExperienceBar.class)
public class WaypointHudMixin {
    private static final Identifier COMPASS_ICON = WaySimple.id("textures/gui/compass-icon.png");
    private static final Identifier COMPASS_ICON_SMALL = WaySimple.id("textures/gui/compass-icon-small.png");
    private static final Identifier COMPASS_ARROW_UP = WaySimple.id("textures/gui/compass-arrow-up.png");
    private static final Identifier COMPASS_ARROW_DOWN = WaySimple.id("textures/gui/compass-arrow-down.png");
    /**
     * Full icon edge in pixels; COMPASS_ICON_SMALL_SIZE doubles as the flag that selects the small
     * texture in drawCompassIcon.
     */
    private static final int COMPASS_ICON_SIZE = 7;
    private static final int COMPASS_ICON_SMALL_SIZE = 5;
    private static final int COMPASS_ARROW_SIZE = 7;
    private static final int COMPASS_ARROW_GAP = 1;

    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 5;
    /**
     * For a scaled height of 270, barY is 270 - 32 + 3 = 241 and centerY is 241 + 5 / 2 = 243.
     */
    private static final int BAR_BOTTOM_OFFSET = 32;
    private static final int BAR_TOP_ADJUST = 3;

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void drawWaypointDots(GuiGraphicsExtractor graphics, DeltaTracker delta, CallbackInfo info) {
        Minecraft client = Minecraft.getInstance();
        // Without a player or level there is no position or dimension to measure against, so
        // nothing is drawn.
        if (client.player == null || client.level == null) {
            return;
        }

        // The bar's left edge. For example, a scaled width of 480 gives
        // (480 - 182) / 2 = 149.
        int barLeft = (client.getWindow().getGuiScaledWidth() - BAR_WIDTH) / 2;
        int barY = client.getWindow().getGuiScaledHeight() - BAR_BOTTOM_OFFSET + BAR_TOP_ADJUST;
        int centerY = barY + (BAR_HEIGHT / 2);

        // Compared as a string against each entry's stored dimension, so only markers for this
        // dimension pass.
        String currentDimension = client.level.dimension().identifier().toString();

        // Farthest waypoints first so nearer ones are drawn on top
        List<WaypointEntry> waypoints = WaypointClientState.waypoints().stream()
            .filter(entry -> entry.dimension().equals(currentDimension))
                .filter(WaypointEntry::enabled)
                .filter(entry -> WaypointOverlayState.isCompassVisible())
                .sorted(Comparator.comparingDouble(entry -> -client.player.distanceToSqr(entry.x(), entry.y(), entry.z())))
                .toList();

        for (WaypointEntry entry : waypoints) {
            // A null result means the waypoint lies beyond half the field of view and gets no
            // marker or text.
            Integer dotX = computeDotX(client, client.player, barLeft, entry);
            if (dotX == null) {
                continue;
            }

            double distanceSqr = client.player.distanceToSqr(entry.x(), entry.y(), entry.z());
            int smallThreshold = WaySimpleClientConfig.compassSmallIconDistance();
            // Squared values are compared so no square root is needed, and the double cast keeps
            // large thresholds from overflowing int. A threshold of 100 gives 10000, so a waypoint
            // at squared distance 12000 uses the 5-pixel icon.
            int iconSize = distanceSqr > (smallThreshold * (double) smallThreshold) ? COMPASS_ICON_SMALL_SIZE : COMPASS_ICON_SIZE;

            drawCompassIcon(graphics, dotX, centerY, entry.color(), iconSize);
            drawCompassArrow(graphics, dotX, centerY, entry.color(), client.player, entry, distanceSqr);

            if (WaypointOverlayState.isNameDistanceVisible()) {
                // The name sits 4 pixels below the icon's lower half, and the distance goes one
                // font line plus 1 pixel lower.
                int nameY = centerY + (iconSize / 2) + 4;
                int distanceY = nameY + client.font.lineHeight + 1;
                Component nameComponent = Component.literal(entry.name());
                // Locale.ROOT keeps the decimal point as '.', whatever the system locale; a
                // squared distance of 144 prints "12.0 m".
                Component distanceComponent = Component.literal(String.format(Locale.ROOT, "%.1f m", Math.sqrt(distanceSqr)));
                graphics.centeredText(client.font, nameComponent, dotX, nameY, 0xFFFFFFFF);
                graphics.centeredText(client.font, distanceComponent, dotX, distanceY, 0xFFFFFFFF);
            }
        }
    }

    // Maps the waypoint's bearing relative to the view direction onto the bar; null when outside the field of view
    private static Integer computeDotX(Minecraft client, LocalPlayer player, int barLeft, WaypointEntry entry) {
        double dx = entry.x() - player.getX();
        double dz = entry.z() - player.getZ();
        // Within one block on both axes, atan2 gives an unstable angle, so the marker is pinned to
        // the bar's centre (barLeft + 91).
        if (Math.abs(dx) <= 1.0d && Math.abs(dz) <= 1.0d) {
            return barLeft + (BAR_WIDTH / 2);
        }

        double bearingDegrees = Math.toDegrees(Math.atan2(dz, dx));
        // Shifts the bearing by 90 degrees and the yaw, then wraps it to about ±180. A target
        // straight along +Z (bearing 90) seen at yaw 0 gives 0, the bar centre.
        double angleToTarget = Mth.wrapDegrees((float) (bearingDegrees - 90.0F - player.getYRot()));
        double fieldOfView = client.options.fov().get();

        // The floor of 1 degree keeps the division below away from zero.
        double halfFov = Math.max(1.0, fieldOfView / 2.0);
        if (Math.abs(angleToTarget) > halfFov) {
            return null;
        }

        double relative = angleToTarget / halfFov;
        double barFraction = (relative + 1.0d) * 0.5d;
        // The result keeps a 1-pixel margin inside the bar. With a field of view of 70, halfFov is
        // 35; an angle of 17.5 gives relative 0.5 and fraction 0.75, so barLeft + 1 + 135. The
        // clamp guards the ends against rounding.
        return barLeft + 1 + Mth.clamp((int) Math.round(barFraction * (BAR_WIDTH - 2)), 0, BAR_WIDTH - 2);
    }

    private static void drawCompassArrow(
        GuiGraphicsExtractor graphics,
        int dotX,
        int centerY,
        int color,
        LocalPlayer player,
        WaypointEntry entry,
        double distanceSqr
    ) {
        if (!WaySimpleClientConfig.compassArrowIndicator()) {
            return;
        }

        int maxDistance = WaySimpleClientConfig.compassArrowDistanceThreshold();
        // Arrows appear only within the configured distance, compared squared like the icon size.
        if (distanceSqr > maxDistance * (double) maxDistance) {
            return;
        }

        double dy = entry.y() - player.getY();
        int heightLimit = WaySimpleClientConfig.compassArrowHeightThreshold();
        Identifier arrowTexture = null;
        // The up arrow needs the target more than the threshold above the player, the down arrow
        // more than the threshold below. Otherwise no arrow is drawn.
        if (dy > heightLimit) {
            arrowTexture = COMPASS_ARROW_UP;
        } else if (dy < -heightLimit) {
            arrowTexture = COMPASS_ARROW_DOWN;
        }

        if (arrowTexture == null) {
            return;
        }

        // Positioned against the full 7-pixel icon even when the small icon was drawn, so arrows
        // keep the same height.
        int iconTop = centerY - (COMPASS_ICON_SIZE / 2);
        int arrowX = dotX - (COMPASS_ARROW_SIZE / 2);
        // The arrow's bottom edge meets iconTop, then dips 1 pixel on alternate phases; with
        // centerY 243, iconTop is 240 and arrowY is 233 or 234.
        int arrowY = iconTop - COMPASS_ARROW_SIZE - COMPASS_ARROW_GAP + 1 + animatedArrowYOffset();
        // Keeps the waypoint's RGB but forces full alpha, so a stored alpha of zero cannot hide
        // the arrow.
        int tintColor = 0xFF000000 | (color & 0x00FFFFFF);
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                arrowTexture,
                arrowX,
                arrowY,
                0.0F,
                0.0F,
                COMPASS_ARROW_SIZE,
                COMPASS_ARROW_SIZE,
                COMPASS_ARROW_SIZE,
                COMPASS_ARROW_SIZE,
                tintColor
        );
    }

    // Bobs the arrow by one pixel every 300 ms
    private static int animatedArrowYOffset() {
        long cycle = 300L;
        // Uses wall-clock time, so every arrow shares the same phase; at 900 ms, 900 / 300 = 3 and
        // 3 % 2 = 1, the lowered position.
        long tick = (System.currentTimeMillis() / cycle) % 2;
        return tick == 0L ? 0 : 1;
    }

    private static void drawCompassIcon(GuiGraphicsExtractor graphics, int dotX, int centerY, int color, int iconSize) {
        Identifier iconTexture = iconSize == COMPASS_ICON_SMALL_SIZE ? COMPASS_ICON_SMALL : COMPASS_ICON;
        // Integer halving centres odd sizes: a 7-pixel icon spans dotX - 3 to dotX + 3.
        int iconLeft = dotX - (iconSize / 2);
        int iconTop = centerY - (iconSize / 2);
        int tintColor = 0xFF000000 | (color & 0x00FFFFFF);
        graphics.blit(
            RenderPipelines.GUI_TEXTURED,
            iconTexture,
            iconLeft,
            iconTop,
            0.0F,
            0.0F,
            iconSize,
            iconSize,
            iconSize,
            iconSize,
            tintColor
        );
    }
}

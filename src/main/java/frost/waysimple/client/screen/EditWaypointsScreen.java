/*
 * Shows the saved waypoints of one dimension as a scrollable table, with a row of dimension tabs
 * above it and hide/show, edit and delete buttons on each row. init() rebuilds everything from
 * WaypointClientState: it lays out the tabs, works out how many rows fit, clamps the scroll offset
 * and keeps the visible slice in displayedWaypoints. The render methods and mouseScrolled read
 * that slice. Any button that changes a waypoint, and any scroll step, calls refresh(), which runs
 * init() again so the layout matches the new list.
 */
package frost.waysimple.client.screen;

import frost.waysimple.WaySimple;
import frost.waysimple.client.config.WaySimpleClientConfig;
import frost.waysimple.client.waypoint.WaypointClientState;
import frost.waysimple.waypoint.WaypointEntry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class EditWaypointsScreen extends Screen {
	/**
	 * Each row takes 24 pixels, but its background is only 22 pixels tall, which leaves a 2-pixel
	 * gap between rows.
	 */
	private static final int ROW_HEIGHT = 24;
	private static final int ROW_CONTENT_HEIGHT = 22;
	private static final int TAB_TOP = 36;
	private static final int LEFT_MARGIN = 20;
	private static final int RIGHT_MARGIN = 20;

	private final Screen parent;
	/**
	 * A dimension identifier string that is compared with WaypointEntry.dimension(). It changes
	 * when a tab is clicked.
	 */
	private String selectedDimension;
	private List<WaypointEntry> displayedWaypoints = List.of();
	/**
	 * The index of the first shown waypoint within the selected dimension's list. It keeps its
	 * value across refreshes and is clamped again in each init().
	 */
	private int scrollOffset;
	private int visibleRowCount;
	private int tableStartY;

	public EditWaypointsScreen(Screen parent, String selectedDimension) {
		super(Component.translatable("screen.waysimple.edit_waypoints.title"));
		this.parent = parent;
		this.selectedDimension = selectedDimension;
	}

	/**
	 * Does nothing unless a player and a level exist. It opens on the current dimension's tab with
	 * no parent screen.
	 */
	public static void open(Minecraft minecraft) {
		if (minecraft.player == null || minecraft.level == null) {
			return;
		}
		minecraft.setScreenAndShow(new EditWaypointsScreen(null, minecraft.level.dimension().identifier().toString()));
	}

	/**
	 * Runs the sizing init again at the current size, so tabs, rows and the scroll clamp are
	 * rebuilt from the latest waypoint list.
	 */
	public void refresh() {
		if (this.minecraft != null) {
			this.init(this.width, this.height);
		}
	}

	@Override
	protected void init() {
		// Falls back to the current level's dimension when none was given.
		if (this.selectedDimension == null && this.minecraft != null && this.minecraft.level != null) {
			this.selectedDimension = this.minecraft.level.dimension().identifier().toString();
		}

		List<WaypointEntry> allWaypoints = this.collectWaypointsForSelectedDimension();
		int tabX = LEFT_MARGIN;
		int tabY = TAB_TOP;
		int maxTabBottom = tabY;
		for (String dimension : this.collectDimensions()) {
			Component label = this.tabLabel(dimension);
			// The tab fits its label plus 8 pixels of padding on each side, capped at 140 pixels.
			int tabWidth = Math.min(140, this.font.width(label) + 16);
			// A tab that would cross the right margin wraps to a new row 22 pixels lower, at the
			// left margin.
			if (tabX + tabWidth > this.width - RIGHT_MARGIN) {
				tabX = LEFT_MARGIN;
				tabY += 22;
			}

			boolean selected = dimension.equals(this.selectedDimension);
			Button tabButton = Button.builder(label, button -> {
					this.selectedDimension = dimension;
					this.refresh();
				})
				.bounds(tabX, tabY, tabWidth, 20)
				.build();
			// The tab for the dimension already shown is disabled, so clicking it has no effect.
			tabButton.active = !selected;
			this.addRenderableWidget(tabButton);
			tabX += tabWidth + 4;
			maxTabBottom = Math.max(maxTabBottom, tabY + 20);
		}

		this.tableStartY = maxTabBottom + 18;
		// Keeps 34 pixels below the table and always shows at least one row. For example, with one
		// row of tabs tableStartY is 36+20+18=74, so a 240-pixel screen gives (240-74-34)/24=5
		// rows.
		this.visibleRowCount = Math.max(1, (this.height - this.tableStartY - 34) / ROW_HEIGHT);
		int maxScrollOffset = Math.max(0, allWaypoints.size() - this.visibleRowCount);
		// Deletes or a smaller window can shrink the list, so the offset is pulled back into
		// 0..size-visibleRowCount.
		this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, maxScrollOffset));
		int endIndex = Math.min(allWaypoints.size(), this.scrollOffset + this.visibleRowCount);
		// The copied slice stays fixed until the next init, even if the shared waypoint list
		// changes meanwhile.
		this.displayedWaypoints = List.copyOf(allWaypoints.subList(this.scrollOffset, endIndex));
		for (int i = 0; i < this.displayedWaypoints.size(); i++) {
			WaypointEntry waypoint = this.displayedWaypoints.get(i);
			int rowY = this.tableStartY + i * ROW_HEIGHT;
			int toggleWidth = 24;
			int editWidth = 48;
			int deleteWidth = 56;
			// The buttons are right-aligned with 4-pixel gaps. On a 320-pixel screen, Delete
			// starts at x 244, Edit at 192 and the toggle at 164.
			int deleteX = this.width - RIGHT_MARGIN - deleteWidth;
			int editX = deleteX - 4 - editWidth;
			int toggleX = editX - 4 - toggleWidth;
			// An enabled waypoint shows the crossed eye, because the button would hide it, and the
			// narration matches.
			Identifier toggleIcon = waypoint.enabled()
				? WaySimple.id("textures/gui/eye-icon-crossed.png")
				: WaySimple.id("textures/gui/eye-icon-open.png");
			Component toggleNarration = Component.translatable(
				waypoint.enabled() ? "button.waysimple.hide" : "button.waysimple.show");
			this.addRenderableWidget(new IconButton(toggleX, rowY + 1, toggleWidth, 20, toggleIcon, toggleNarration, button -> {
				// Swaps in a copy with only the enabled flag flipped. replaceWaypoint finds the
				// original by equality.
				WaypointClientState.replaceWaypoint(
					waypoint,
					new WaypointEntry(
						waypoint.name(),
						waypoint.x(),
						waypoint.y(),
						waypoint.z(),
						waypoint.dimension(),
						waypoint.color(),
						!waypoint.enabled()
					)
				);
				this.refresh();
				}));
			this.addRenderableWidget(Button.builder(Component.translatable("button.waysimple.edit"), button ->
				CreateWaypointScreen.openEdit(this.minecraft, this, waypoint))
				.bounds(editX, rowY + 1, editWidth, 20)
				.build());
			this.addRenderableWidget(Button.builder(Component.literal("Delete"), button -> {
				WaypointClientState.removeWaypoint(waypoint);
				this.refresh();
				}).bounds(deleteX, rowY + 1, deleteWidth, 20).build());
		}
	}

	@Override
	public void onClose() {
		this.minecraft.setScreenAndShow(this.parent);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		// Row backgrounds go under the widgets. After nextStratum, the title and row text are
		// drawn above the buttons.
		this.extractMenuBackground(graphics);
		this.renderTableBackground(graphics);
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		graphics.nextStratum();
		graphics.centeredText(this.font, this.title, this.width / 2, 18, 0xFFFFFFFF);
		if (this.displayedWaypoints.isEmpty()) {
			graphics.centeredText(this.font, Component.translatable("screen.waysimple.edit_waypoints.empty"), this.width / 2, this.tableStartY + 20, 0xFFAAAAAA);
			return;
		}
		for (int i = 0; i < this.displayedWaypoints.size(); i++) {
			WaypointEntry waypoint = this.displayedWaypoints.get(i);
			int rowY = this.tableStartY + i * ROW_HEIGHT;
			boolean enabled = waypoint.enabled();
			// The stored color is forced fully opaque. Disabled waypoints get a darkened swatch
			// and grey text.
			int swatchColor = enabled ? (0xFF000000 | waypoint.color()) : dimColor(waypoint.color());
			int nameColor = enabled ? 0xFFFFFFFF : 0xFFAAAAAA;
			Component nameText = Component.literal(waypoint.name());
			// A 12x12 black square, with a 10x10 color swatch inset by one pixel.
			graphics.fill(26, rowY + 5, 38, rowY + 17, 0xFF000000);
			graphics.fill(27, rowY + 6, 37, rowY + 16, swatchColor);
			graphics.text(this.font, nameText, 52, rowY + 7, nameColor);
		}

		this.renderScrollBar(graphics);
	}

	@Override
	public boolean isMouseOver(double mouseX, double mouseY) {
		// The list takes the wheel anywhere across its rows, the scroll bar included.
		return mouseY >= this.tableStartY && mouseY < this.tableStartY + this.visibleRowCount * ROW_HEIGHT;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// Falls through to default handling when the cursor is off the rows, nothing is shown, or
		// every waypoint already fits.
		if (!this.isMouseOver(mouseX, mouseY) || this.displayedWaypoints.isEmpty() || this.visibleRowCount >= this.collectWaypointsForSelectedDimension().size()) {
			return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
		}

		// Moves one row per wheel event in either direction, whatever the amount. A positive
		// (upward) amount scrolls toward the top.
		int direction = verticalAmount > 0.0D ? -1 : 1;
		int maxScrollOffset = Math.max(0, this.collectWaypointsForSelectedDimension().size() - this.visibleRowCount);
		this.scrollOffset = Math.max(0, Math.min(this.scrollOffset + direction, maxScrollOffset));
		this.refresh();
		return true;
	}

	private void renderTableBackground(GuiGraphicsExtractor graphics) {
		int rowRight = this.width - RIGHT_MARGIN;
		for (int i = 0; i < this.displayedWaypoints.size(); i++) {
			int rowY = this.tableStartY + i * ROW_HEIGHT;
			WaypointEntry waypoint = this.displayedWaypoints.get(i);
			int rowAlpha = waypoint.enabled() ? 0x66 : 0x22;
			// Black fill, with alpha 0x66 for enabled rows and 0x22 for disabled ones.
			graphics.fill(LEFT_MARGIN, rowY, rowRight, rowY + ROW_CONTENT_HEIGHT, (rowAlpha << 24));
		}
	}

	private void renderScrollBar(GuiGraphicsExtractor graphics) {
		List<WaypointEntry> allWaypoints = this.collectWaypointsForSelectedDimension();
		// No bar is drawn when every waypoint fits.
		if (allWaypoints.size() <= this.visibleRowCount || this.visibleRowCount <= 0) {
			return;
		}

		int barX = this.width - RIGHT_MARGIN + 4;
		int barTop = this.tableStartY;
		int barHeight = this.visibleRowCount * ROW_HEIGHT - 2;
		int totalRows = allWaypoints.size();
		// The thumb is proportional to the visible share, with a minimum of 12 pixels. For 5
		// visible rows of 20, barHeight is 118, the thumb is 29, the travel is 89 and the maximum
		// offset is 15, so offset 15 puts the thumb at barTop+89.
		int thumbHeight = Math.max(12, (int) ((double) barHeight * this.visibleRowCount / totalRows));
		int maxThumbTravel = Math.max(1, barHeight - thumbHeight);
		int maxScrollOffset = Math.max(1, totalRows - this.visibleRowCount);
		int thumbTop = barTop + (int) ((double) this.scrollOffset * maxThumbTravel / maxScrollOffset);
		graphics.fill(barX, barTop, barX + 2, barTop + barHeight, 0x66000000);
		graphics.fill(barX, thumbTop, barX + 2, thumbTop + thumbHeight, 0xFFFFFFFF);
	}

	private List<WaypointEntry> collectWaypointsForSelectedDimension() {
		List<WaypointEntry> inDimension = new ArrayList<>();
		for (WaypointEntry waypoint : WaypointClientState.waypoints()) {
			// Rebuilt from the shared list on every call, so scrolling and the scroll bar see the
			// current contents.
			if (waypoint.dimension().equals(this.selectedDimension)) {
				inDimension.add(waypoint);
			}
		}

		return inDimension;
	}

	private List<String> collectDimensions() {
		// Tabs keep the order in which each dimension first appears among the waypoints.
		Set<String> dimensions = new LinkedHashSet<>();
		for (WaypointEntry waypoint : WaypointClientState.waypoints()) {
			dimensions.add(waypoint.dimension());
		}

		// Adds the selected dimension even when it has no waypoints, so it still gets a tab.
		if (this.selectedDimension != null) {
			dimensions.add(this.selectedDimension);
		}
		return List.copyOf(dimensions);
	}

	private Component tabLabel(String dimension) {
		String text = WaySimpleClientConfig.dimensionLabel(dimension).getString();
		// Labels longer than 18 characters are cut to 18 and given "..." (21 characters in all).
		if (text.length() > 18) {
			text = text.substring(0, 18) + "...";
		}
		return Component.literal(text);
	}

	private static int dimColor(int color) {
		// Each channel is scaled to 60% and truncated, for example 0xFF8040 becomes 0xFF994C26.
		int red = (int) (((color >> 16) & 0xFF) * 0.6D);
		int green = (int) (((color >> 8) & 0xFF) * 0.6D);
		int blue = (int) ((color & 0xFF) * 0.6D);
		return 0xFF000000 | (red << 16) | (green << 8) | blue;
	}
}

/*
 * Drives the create, edit, list and config screens and the colour pickers with keys, clicks and
 * typing, and checks titles, field values, rendered text and saved files. Keys are bound once for
 * all tests, and each test starts with no screen open. A click by label hits the centre of the
 * first widget whose message matches.
 */
package frost.waysimple;

import static frost.waysimple.StandInClient.box;
import static frost.waysimple.StandInClient.click;
import static frost.waysimple.StandInClient.joinWorld;
import static frost.waysimple.StandInClient.path;
import static frost.waysimple.StandInClient.read;
import static frost.waysimple.StandInClient.retype;
import static frost.waysimple.StandInClient.run;
import static frost.waysimple.StandInClient.screen;
import static frost.waysimple.StandInClient.title;
import static frost.waysimple.StandInClient.waypointJson;
import static frost.waysimple.StandInClient.widget;
import static frost.waysimple.StandInClient.worldFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frost.waysimple.client.screen.ColorPickerWidget;
import frost.waysimple.client.screen.RgbColorPickerScreen;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WaypointScreensTest {
	@BeforeAll
	static void start() throws Exception {
		StandInClient.start(null);
		run("bind key.waysimple.create_waypoint G", "bind key.waysimple.edit_waypoints H", "bind key.waysimple.open_config_menu C");
	}

	@BeforeEach
	void closeScreen() {
		Minecraft.getInstance().setScreenAndShow(null);
	}

	@Test
	void createKeyOpensTheFilledFormAndSaveStoresTheWaypoint() {
		run("world singleplayer Create", "player 1.25 64 -3 0 0 minecraft:the_nether", "key G");
		assertEquals("Create waypoint", title());
		// The form starts at the player's position with one decimal, so 1.25 shows as 1.3, and
		// takes the player's dimension, here the nether.
		assertEquals(List.of("1.3", "64.0", "-3.0"), List.of(box("X").getValue(), box("Y").getValue(), box("Z").getValue()));

		run("type Mine");
		retype(box("Colour"), "#ff8800");
		click("Save");

		assertNull(screen());
		// #ff8800 is stored as 255 * 65536 + 136 * 256 = 16746496; the split at "compass" drops
		// the visibility flags written after the list.
		assertEquals("{\"waypoints\":[{\"name\":\"Mine\",\"x\":1.3,\"y\":64.0,\"z\":-3.0,\"dimension\":\"minecraft:the_nether\","
			+ "\"color\":16746496,\"enabled\":true}],", read(worldFile("Create")).split("\"compass")[0]);

		run("key G", "key ENTER");
		assertTrue(run("render").contains("\"The waypoint needs a name\""));
		assertEquals("Create waypoint", title());
		// The failed save keeps the form open and adds no second waypoint.
		assertEquals(1, read(worldFile("Create")).split("\"name\"").length - 1);

		// X is typed into the name like any letter; Enter saves.
		run("type Box", "key ENTER");
		assertNull(screen());
		assertTrue(read(worldFile("Create")).contains("\"name\":\"Box\""));
	}

	@Test
	void formFiltersItsFieldsAndReportsTheFirstBadOne() {
		run("world singleplayer Form", "player 0 64 0", "key G", "type A");
		retype(box("X"), "-1.2.3a");
		// The X box keeps the minus sign, the first dot and the digits, and drops the second dot
		// and the letter.
		assertEquals("-1.23", box("X").getValue());
		retype(box("Y"), "-");
		run("key ENTER");
		// A lone minus is not a number, so saving reports the coordinate error.
		assertTrue(run("render").contains("\"The coordinates must be numbers\""));

		retype(box("Y"), "5");
		retype(box("Colour"), "#gg12zz");
		// The colour box drops the characters that are not hex digits, leaving #12, which is too
		// short.
		assertEquals("#12", box("Colour").getValue());
		run("key KP_ENTER");
		assertTrue(run("render").contains("\"The colour must be six hex digits\""));
		// Neither Enter nor keypad Enter saved anything, so the world's file was never written.
		assertFalse(Files.exists(worldFile("Form")));
	}

	@Test
	void colourPopoverAppliesAPickOnlyWithSelectColour() {
		run("world singleplayer Popover", "player 0 64 0", "key G");
		click("Colour");
		assertTrue(widget("Pick a colour", 0).visible);
		// The square's top right corner: full saturation and brightness of white's hue, red.
		run("click 309 48");
		click("Select colour");
		assertEquals("FF0000", box("Colour").getValue());
		// The box holds FF0000 with no #, and the form draws an opaque red square.
		assertTrue(run("render").contains("fill 141 159 159 177 #FFFF0000"));

		click("Colour");
		// Halfway down the hue strip: cyan.
		run("click 324 112");
		// The strip sets the hue to row / 128, so halfway is 0.5, and HSBtoRGB(0.5, 1, 1) is
		// 0x00FFFF.
		assertEquals(0x00FFFF, ((ColorPickerWidget) widget("Pick a colour", 0)).getColor());
		run("click 10 10");
		// A click outside closes the popover and drops the pick; the box keeps the red applied
		// earlier.
		assertFalse(widget("Pick a colour", 0).visible);
		assertEquals("FF0000", box("Colour").getValue());
	}

	@Test
	void rgbColorPickerHandsOnTheColourOnlyOnSave() {
		List<Integer> applied = new ArrayList<>();
		// The 0x80 top byte of this colour is not passed on; the first saved value is 0xFF8800.
		Minecraft.getInstance().setScreenAndShow(new RgbColorPickerScreen(null, 0x80FF8800, applied::add));
		click("Save");
		Minecraft.getInstance().setScreenAndShow(new RgbColorPickerScreen(null, 0xFF8800, applied::add));
		// Dragged to the square's bottom left corner: black.
		run("drag 260 100 200 163");
		click("Save");
		Minecraft.getInstance().setScreenAndShow(new RgbColorPickerScreen(null, 0xFF8800, applied::add));
		run("click 260 100");
		click("Cancel");

		// Cancel hands on nothing, so only the two saves appear, and the null parent leaves no
		// screen open.
		assertEquals(List.of(0xFF8800, 0x000000), applied);
		assertNull(screen());
	}

	@Test
	void listHasATabPerDimensionAndScrollsPastTheVisibleRows() {
		List<String> entries = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			entries.add(waypointJson("P" + i, i, 64, 0, "minecraft:overworld"));
		}
		entries.add(waypointJson("N0", 0, 64, 0, "minecraft:the_nether"));
		joinWorld("List", entries.toArray(String[]::new));
		run("key H");

		assertTrue(run("render").contains("text 213 18 #FFFFFFFF \"Waypoints\""));
		assertFalse(widget("Overworld", 0).active);
		// Six of the eight overworld rows fit, so scrolling down stops at an offset of 8 - 6 = 2
		// however often it repeats.
		assertEquals(List.of("P0", "P1", "P2", "P3", "P4", "P5"), rows());
		run("scroll 240 135 -1");
		assertEquals("P1", rows().get(0));
		run("scroll 240 135 -1", "scroll 240 135 -1", "scroll 240 135 -1");
		assertEquals("P2", rows().get(0));
		run("scroll 240 135 1");
		assertEquals("P1", rows().get(0));

		click("Nether");
		assertEquals(List.of("N0"), rows());
		assertFalse(widget("Nether", 0).active);
	}

	@Test
	void eyeHidesAndShowsTheWaypoint() {
		joinWorld("Hide", waypointJson("Tower", 1, 2, 3, "minecraft:overworld"));
		run("key H");
		click("Hide");
		assertTrue(read(worldFile("Hide")).contains("\"enabled\":false"));
		// Once hidden, the eye button shows the open-eye icon and its narration turns to Show.
		assertTrue(run("screen").contains("\"Show\" icon=waysimple:textures/gui/eye-icon-open.png"));
		click("Show");
		assertTrue(read(worldFile("Hide")).contains("\"enabled\":true"));
	}

	@Test
	void editSetsThePlayerPositionAndReturnsToTheRefreshedList() {
		joinWorld("Edit", waypointJson("Old", 1, 2, 3, "minecraft:overworld"));
		run("player 10 70 -20", "key H");
		click("Edit");
		assertEquals("Edit waypoint", title());
		assertEquals("1.0", box("X").getValue());
		// The typed text lands in the name box after "Old", making "Older".
		run("type er");
		click("Set to player position");
		click("Save");

		assertEquals("Waypoints", title());
		// The saved entry takes the player's position, 10 70 -20, and Save returns to the
		// refreshed list.
		assertTrue(read(worldFile("Edit")).contains(waypointJson("Older", 10, 70, -20, "minecraft:overworld")));
		assertEquals(List.of("Older"), rows());
	}

	@Test
	void deleteRemovesTheRowsWaypoint() {
		joinWorld("Delete", waypointJson("A", 1, 2, 3, "minecraft:overworld"), waypointJson("B", 4, 5, 6, "minecraft:overworld"));
		run("key H");
		click("Delete");
		assertEquals("{\"waypoints\":[" + waypointJson("B", 4, 5, 6, "minecraft:overworld") + "],", read(worldFile("Delete")).split("\"compass")[0]);
		assertEquals(List.of("B"), rows());
		click("Delete");
		assertTrue(run("render").contains("\"No waypoints in this dimension\""));
	}

	@Test
	void configMenuSavesOnCloseAndKeepsAnEmptyFieldOpen() {
		run("key C");
		assertEquals("WaySimple settings", title());
		retype(box("Arrow height threshold (blocks)"), "-7");
		// The minus sign is filtered out, leaving 7.
		assertEquals("7", box("Arrow height threshold (blocks)").getValue());
		retype(box("Arrow distance threshold (blocks)"), "45");
		retype(box("Small icon distance (blocks)"), "");
		click("Disable");
		assertTrue(run("screen").contains("\"Enable\" icon=waysimple:textures/gui/eye-icon-open.png"));

		click("Close");
		// Neither Close nor Escape leaves the screen while a field is empty, and nothing is saved,
		// so the height threshold stays at its default 0.
		run("key ESCAPE");
		assertTrue(run("render").contains("\"Every field needs a whole number\""));
		assertEquals("WaySimple settings", title());
		assertTrue(read(path("config.json")).contains("\"compass_arrow_height_threshold\":0"));

		retype(box("Small icon distance (blocks)"), "1200");
		click("Close");
		assertNull(screen());
		// Once every field holds a number, closing saves all four settings, with the arrows turned
		// off by Disable.
		assertTrue(read(path("config.json")).endsWith("\"compass_small_icon_distance\":1200,\"compass_arrow_indicator\":false,"
			+ "\"compass_arrow_height_threshold\":7,\"compass_arrow_distance_threshold\":45}"));
	}

	/**
	 * The names drawn on the list's rows, in order.
	 */
	private static List<String> rows() {
		List<String> names = new ArrayList<>();
		for (String line : run("render").split("\n")) {
			// Row names are drawn as text at x 52 under a two-space indent, and the name is taken
			// from between the first quote and the closing one.
			if (line.startsWith("  text 52 ")) {
				names.add(line.substring(line.indexOf('"') + 1, line.length() - 1));
			}
		}
		return names;
	}
}

/*
 * Checks the waypoint HUD by rendering frames and matching the printed draw calls by their leading
 * words. The toggle keys are bound once in start, and every test joins its own world through
 * joinWorld, which puts the player at 0 64 0, so each distance follows from the waypoint's
 * coordinates alone.
 */
package frost.waysimple;

import static frost.waysimple.StandInClient.joinWorld;
import static frost.waysimple.StandInClient.read;
import static frost.waysimple.StandInClient.run;
import static frost.waysimple.StandInClient.waypointJson;
import static frost.waysimple.StandInClient.worldFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frost.waysimple.client.config.WaySimpleClientConfig;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class HudTest {
	private static final String OVERWORLD = "minecraft:overworld";

	@BeforeAll
	static void start() throws Exception {
		StandInClient.start(null);
		run("bind key.waysimple.toggle_compass K", "bind key.waysimple.toggle_name_distance N",
			"bind key.waysimple.toggle_world_overlay O");
	}

	@ParameterizedTest
	@CsvSource({"K, compassVisible, true", "N, nameDistanceVisible, false", "O, worldOverlayVisible, false"})
	void toggleKeySavesItsFlagWithTheWorld(String key, String flag, boolean initial) {
		joinWorld("Toggle" + key);
		run("key " + key);
		assertTrue(read(worldFile("Toggle" + key)).contains("\"" + flag + "\":" + !initial));
		// Each world keeps its own flag: the press in Elsewhere flips only that world's file, and
		// the second press back in the first world restores the initial value there.
		run("world singleplayer Elsewhere" + key, "key " + key, "world singleplayer Toggle" + key, "key " + key);
		assertTrue(read(worldFile("Toggle" + key)).contains("\"" + flag + "\":" + initial));
		assertTrue(read(worldFile("Elsewhere" + key)).contains("\"" + flag + "\":" + !initial));
	}

	@Test
	void compassPlacesIconsByBearingAndDistance() {
		joinWorld("Compass",
			waypointJson("Ahead", 0, 64, 10, OVERWORLD),
			waypointJson("Left", 3, 64, 10, OVERWORLD),
			waypointJson("Behind", 0, 64, -10, OVERWORLD),
			waypointJson("Far", 0, 64, 600, OVERWORLD),
			waypointJson("Nether", 0, 64, 10, "minecraft:the_nether"));

		// Three icons for five waypoints: Far, 600 blocks off, is past the default small-icon
		// distance of 500 and is the one drawn 5x5, while two nearer ones get the 7x7 icon.
		assertEquals(List.of(
			"blit waysimple:textures/gui/compass-icon-small.png 238 241 5x5 #FFFFFFFF",
			"blit waysimple:textures/gui/compass-icon.png 194 240 7x7 #FFFFFFFF",
			"blit waysimple:textures/gui/compass-icon.png 237 240 7x7 #FFFFFFFF"), lines("blit"));

		run("key N");
		List<String> texts = lines("text");
		assertTrue(texts.contains("text 225 250 #FFFFFFFF \"Ahead\""), texts.toString());
		assertTrue(texts.contains("text 222 260 #FFFFFFFF \"10.0 m\""), texts.toString());
		// Six texts are a name and a distance for each of the three drawn icons.
		assertEquals(6, texts.size());

		run("key K");
		assertEquals(List.of(), lines("blit"));
	}

	@Test
	void arrowsNeedTheHeightThresholdAboveOrBelow() {
		WaySimpleClientConfig.updateCompassSettings(true, 500, 5, 30);
		joinWorld("Arrows",
			waypointJson("Below3", 0, 61, 10, OVERWORLD),
			waypointJson("Below6", 5, 58, 10, OVERWORLD),
			waypointJson("Above6", -5, 70, 10, OVERWORLD),
			waypointJson("FarAbove", 0, 90, 40, OVERWORLD));

		// Below3 is 3 blocks under the player while Below6 and Above6 are 6 off, so only those two
		// reach the height threshold of 5 set above; FarAbove is 40 blocks away, past the distance
		// threshold of 30.
		List<String> arrows = lines("blit waysimple:textures/gui/compass-arrow");
		assertEquals(2, arrows.size(), arrows.toString());
		assertTrue(arrows.get(0).startsWith("blit waysimple:textures/gui/compass-arrow-down.png 169 23"), arrows.toString());
		assertTrue(arrows.get(1).startsWith("blit waysimple:textures/gui/compass-arrow-up.png 305 23"), arrows.toString());
	}

	@Test
	void worldOverlayMarksWaypointsInFrontOfTheCamera() {
		joinWorld("Overlay", waypointJson("Front", 0, 63, 10, OVERWORLD), waypointJson("Back", 0, 63, -10, OVERWORLD));
		// The overlay starts hidden, so nothing is filled before O is pressed.
		assertEquals(List.of(), lines("fill 236"));
		run("key O");
		List<String> texts = lines("text");
		// One marker, a black square with a white one inset by 1 px on each side, only for Front;
		// Back lies behind the camera.
		assertEquals(List.of("fill 236 162 245 171 #FF000000", "fill 237 163 244 170 #FFFFFFFF"), lines("fill 23"));
		assertEquals(List.of("text 225 174 #FFFFFFFF \"Front\"", "text 222 184 #FFFFFFFF \"10.0 m\""), texts);
	}

	/**
	 * The lines of a rendered frame that start with this.
	 */
	private static List<String> lines(String start) {
		// Each call renders a new frame; lines are trimmed so the output's indentation does not
		// matter.
		return Arrays.stream(run("render").split("\n")).map(String::trim).filter(line -> line.startsWith(start)).toList();
	}
}

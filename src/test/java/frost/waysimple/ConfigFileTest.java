/*
 * Checks how the config file is loaded, saved and used for dimension labels. The client starts
 * once with a hand-written config.json, and the file as rewritten at load is read in start, before
 * any test can save it again. All tests share that client, so the overworld name registered in one
 * test stays for the others.
 */
package frost.waysimple;

import static frost.waysimple.StandInClient.joinWorld;
import static frost.waysimple.StandInClient.path;
import static frost.waysimple.StandInClient.read;
import static frost.waysimple.StandInClient.run;
import static frost.waysimple.StandInClient.waypointJson;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frost.waysimple.client.config.WaySimpleClientConfig;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigFileTest {
	private static String loadedFile;

	@BeforeAll
	static void start() throws Exception {
		// Negative distances and a partial name map, with one id that has no default name and the
		// end renamed, to test clamping and merging.
		StandInClient.start("{\"dimension_names\":{\"mymod:deep\":\"Deep\",\"minecraft:the_end\":\"End\"},"
			+ "\"compass_small_icon_distance\":-5,\"compass_arrow_height_threshold\":-1,\"compass_arrow_distance_threshold\":12}");
		loadedFile = read(path("config.json"));
	}

	@Test
	void loadClampsNegativesAndMergesDimensionNamesWithTheDefaults() {
		assertEquals(List.of(0, 0, 12), List.of(WaySimpleClientConfig.compassSmallIconDistance(),
			WaySimpleClientConfig.compassArrowHeightThreshold(), WaySimpleClientConfig.compassArrowDistanceThreshold()));
		// Clamped values are written back as 0, the default names come first with the end's name
		// replaced and the new id appended, and the missing compass_arrow_indicator key is filled
		// in.
		assertEquals("{\"dimension_names\":{\"minecraft:overworld\":\"Overworld\",\"minecraft:the_nether\":\"Nether\","
			+ "\"minecraft:the_end\":\"End\",\"mymod:deep\":\"Deep\"},\"compass_small_icon_distance\":0,\"compass_arrow_indicator\":true,"
			+ "\"compass_arrow_height_threshold\":0,\"compass_arrow_distance_threshold\":12}", loadedFile);
	}

	@Test
	void registeredDimensionNamesAreSavedAndLabelTheListsTabs() {
		WaySimpleClientConfig.registerDimensionName("minecraft:overworld", "Surface");
		assertTrue(read(path("config.json")).contains("\"minecraft:overworld\":\"Surface\""));

		run("bind key.waysimple.edit_waypoints H");
		joinWorld("Tabs",
			waypointJson("A", 0, 0, 0, "minecraft:overworld"),
			waypointJson("B", 0, 0, 0, "mymod:deep"),
			waypointJson("C", 0, 0, 0, "other:very_long-dimension/name"));
		String screen = run("key H", "screen");
		assertTrue(screen.contains("\"Surface\" inactive"), screen);
		assertTrue(screen.contains("\"Deep\""), screen);
		// The long id's path becomes title-case words cut to 18 characters plus three dots, "Very
		// Long Dimensio".
		assertTrue(screen.contains("\"Very Long Dimensio...\""), screen);
	}

	@Test
	void unnamedDimensionsArePrettifiedFromTheirId() {
		// The nether takes its default name and the unnamed ids are turned into labels; an empty
		// id gives "Unknown".
		assertEquals(List.of("Nether", "Deep Dark", "Ns:", "x:__", "Unknown"), List.of(
			WaySimpleClientConfig.dimensionLabel("minecraft:the_nether").getString(),
			WaySimpleClientConfig.dimensionLabel("deep_dark").getString(),
			WaySimpleClientConfig.dimensionLabel("ns:").getString(),
			WaySimpleClientConfig.dimensionLabel("x:__").getString(),
			WaySimpleClientConfig.dimensionLabel("").getString()));
	}
}

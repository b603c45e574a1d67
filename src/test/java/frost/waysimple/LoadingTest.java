/*
 * Starts a client with no config file and checks what loading sets up: six unbound key bindings,
 * the default config.json, one HUD element and one end-of-tick listener.
 */
package frost.waysimple;

import static frost.waysimple.StandInClient.path;
import static frost.waysimple.StandInClient.read;
import static frost.waysimple.StandInClient.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;

import org.junit.jupiter.api.Test;

class LoadingTest {
	@Test
	void loadingRegistersUnboundKeysTheHudAndTheTickAndWritesDefaults() throws Exception {
		StandInClient.start(null);

		String keys = run("keys");
		for (String name : new String[] {"Create waypoint", "Edit waypoints", "Open config menu", "Toggle compass",
				"Toggle names and distances", "Toggle world overlay"}) {
			assertTrue(keys.contains(name + " (key.waysimple."), keys);
		}
		// Each WaySimple binding is listed ending in ", WaySimple): unbound", so the pieces of a
		// split on that text, less one, count the unbound keys.
		assertEquals(6, keys.split(", WaySimple\\): unbound").length - 1, keys);
		// The written defaults: the three vanilla names, small icons past 500 blocks, arrows on,
		// height threshold 0 and distance threshold 30.
		assertEquals("{\"dimension_names\":{\"minecraft:overworld\":\"Overworld\",\"minecraft:the_nether\":\"Nether\","
			+ "\"minecraft:the_end\":\"The End\"},\"compass_small_icon_distance\":500,\"compass_arrow_indicator\":true,"
			+ "\"compass_arrow_height_threshold\":0,\"compass_arrow_distance_threshold\":30}", read(path("config.json")));
		assertEquals("[waysimple:waypoint_overlay]", HudElementRegistry.ELEMENTS.keySet().toString());
		assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
	}
}

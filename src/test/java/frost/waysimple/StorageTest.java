/*
 * Checks per-world waypoint storage: switching worlds through run loads that world's list, and
 * WaypointClientState.addWaypoint saves it, as the later reads of the files show. The tests also
 * cover broken files, how world keys become folder names, and the JSON and byte codecs of
 * WaypointEntry. All tests share one client and one worlds folder.
 */
package frost.waysimple;

import static frost.waysimple.StandInClient.path;
import static frost.waysimple.StandInClient.read;
import static frost.waysimple.StandInClient.run;
import static frost.waysimple.StandInClient.waypointJson;
import static frost.waysimple.StandInClient.worldFile;
import static frost.waysimple.StandInClient.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import frost.waysimple.client.waypoint.WaypointClientState;
import frost.waysimple.client.waypoint.WaypointClientStorage;
import frost.waysimple.client.waypoint.WaypointOverlayState;
import frost.waysimple.waypoint.WaypointEntry;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StorageTest {
	private static final WaypointEntry HOME = new WaypointEntry("Home", 1.5, 64, -2, "minecraft:overworld", 0x123456, false);
	/**
	 * MINE uses colour 0xFFFFFF and enabled true, the values the JSON codec fills in when those
	 * keys are missing.
	 */
	private static final WaypointEntry MINE = new WaypointEntry("Mine", 0, 12, 0, "minecraft:overworld", 0xFFFFFF, true);

	@BeforeAll
	static void start() throws Exception {
		StandInClient.start(null);
	}

	@Test
	void eachWorldKeepsItsOwnWaypointsAcrossLoads() {
		run("world singleplayer One");
		WaypointClientState.addWaypoint(HOME);
		run("world singleplayer Two");
		assertEquals(List.of(), WaypointClientState.waypoints());
		WaypointClientState.addWaypoint(MINE);

		run("world singleplayer One");
		assertEquals(List.of(HOME), WaypointClientState.waypoints());
		run("world singleplayer Two");
		assertEquals(List.of(MINE), WaypointClientState.waypoints());
		// Loading Two's file from disk gives the same list as the state, so the add was saved.
		assertEquals(List.of(MINE), WaypointClientStorage.load(Minecraft.getInstance()).waypoints());
	}

	@Test
	void unreadableFilesGiveTheDefaultsAndBadEntriesAreDropped() {
		write(worldFile("Broken"), "{\"waypoints\": [");
		run("world singleplayer Broken");
		// A truncated file yields no waypoints and leaves the compass visible, its default.
		assertEquals(List.of(), WaypointClientState.waypoints());
		assertTrue(WaypointOverlayState.isCompassVisible());

		// An entry with only x is dropped, while the good entry after it is kept.
		write(worldFile("Partial"), "{\"waypoints\":[{\"x\":1},"
			+ waypointJson("Mine", 0, 12, 0, "minecraft:overworld") + "],\"compassVisible\":false}");
		run("world singleplayer Partial");
		assertEquals(List.of(MINE), WaypointClientState.waypoints());
	}

	@Test
	void worldKeysStayWithinOneFolder() {
		run("world server play.example.net:25565");
		WaypointClientState.addWaypoint(HOME);
		run("world singleplayer ..my world");
		WaypointClientState.addWaypoint(HOME);
		run("world none");
		WaypointClientState.addWaypoint(MINE);

		assertTrue(Files.exists(path("worlds", "server", "play.example.net_25565", "waypoints.json")));
		assertTrue(read(worldFile("_.my_world")).contains("\"name\":\"Home\""));
		// The server key's colon and the singleplayer name's space and first leading dot are
		// replaced, and the waypoint added with no world makes no folder, so worlds holds just the
		// server and singleplayer folders.
		assertEquals(2, path("worlds").toFile().listFiles().length);
	}

	@Test
	void waypointCodecsRoundTripAndDefaultOnlyColorAndEnabled() {
		ByteBuf buffer = Unpooled.buffer();
		WaypointEntry.STREAM_CODEC.encode(buffer, HOME);
		assertEquals(HOME, WaypointEntry.STREAM_CODEC.decode(buffer));

		// The byte-stream and JSON codecs both give back an equal entry.
		assertEquals(HOME, WaypointEntry.CODEC.parse(JsonOps.INSTANCE, WaypointEntry.CODEC.encodeStart(JsonOps.INSTANCE, HOME)
			.result().orElseThrow()).result().orElseThrow());
		assertEquals(MINE, WaypointEntry.CODEC.parse(JsonOps.INSTANCE,
			JsonParser.parseString("{\"name\":\"Mine\",\"x\":0,\"y\":12,\"z\":0,\"dimension\":\"minecraft:overworld\"}")).result().orElseThrow());

		DataResult<WaypointEntry> missingName = WaypointEntry.CODEC.parse(JsonOps.INSTANCE,
			JsonParser.parseString("{\"x\":0,\"y\":12,\"z\":0,\"dimension\":\"minecraft:overworld\"}"));
		// Without a name the parse fails with an error naming the field and yields no partial
		// result.
		assertTrue(missingName.error().orElseThrow().contains("name"));
		assertTrue(missingName.resultOrPartial(message -> { }).isEmpty());
	}
}

/*
 * Reads and writes one JSON file of waypoints and overlay flags for each world. The file sits
 * under the game directory at config/waysimple/worlds/<key>/waypoints.json. The key comes from the
 * singleplayer level name or the server address, cleaned into a safe folder name. When there is no
 * world key, loading returns defaults and saving does nothing.
 */
package frost.waysimple.client.waypoint;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import frost.waysimple.WaySimple;
import frost.waysimple.waypoint.WaypointEntry;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;

public final class WaypointClientStorage {
	private static final String FILE_NAME = "waypoints.json";
	/**
	 * The three flags are optional with defaults, so a file without them still loads (compass on,
	 * the other two off).
	 */
	private static final Codec<WaypointClientData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
		WaypointEntry.CODEC.listOf().fieldOf("waypoints").forGetter(WaypointClientData::waypoints),
		Codec.BOOL.optionalFieldOf("compassVisible", true).forGetter(WaypointClientData::compassVisible),
		Codec.BOOL.optionalFieldOf("nameDistanceVisible", false).forGetter(WaypointClientData::nameDistanceVisible),
		Codec.BOOL.optionalFieldOf("worldOverlayVisible", false).forGetter(WaypointClientData::worldOverlayVisible)
	).apply(instance, WaypointClientData::new));

	private WaypointClientStorage() {
	}

	public static WaypointClientData load(Minecraft minecraft) {
		Path path = storagePath(minecraft);
		// With no world or no file yet, the defaults are the same as the codec's: no waypoints,
		// compass shown, the other two hidden.
		if (path == null || !Files.exists(path)) {
			return new WaypointClientData(List.of(), true, false, false);
		}

		try {
			String contents = Files.readString(path, StandardCharsets.UTF_8);
			JsonElement element = JsonParser.parseString(contents);
			// A decode error is logged. A partial result is used if the codec can give one;
			// otherwise the defaults are returned.
			return CODEC.parse(JsonOps.INSTANCE, element)
				.resultOrPartial(message -> WaySimple.LOGGER.warn("Failed to load waypoints: {}", message))
				.orElseGet(() -> new WaypointClientData(List.of(), true, false, false));
		} catch (IOException | RuntimeException exception) {
			WaySimple.LOGGER.warn("Failed to load local waypoint data", exception);
			return new WaypointClientData(List.of(), true, false, false);
		}
	}

	public static void save(List<WaypointEntry> waypoints, boolean compassVisible, boolean nameDistanceVisible, boolean worldOverlayVisible) {
		Path path = storagePath(Minecraft.getInstance());
		if (path == null) {
			return;
		}

		WaypointClientData data = new WaypointClientData(List.copyOf(waypoints), compassVisible, nameDistanceVisible, worldOverlayVisible);
		DataResult<JsonElement> encoded = CODEC.encodeStart(JsonOps.INSTANCE, data);
		// If encoding fails with no partial result, nothing is written and the existing file is
		// kept.
		JsonElement element = encoded.resultOrPartial(message -> WaySimple.LOGGER.warn("Failed to save waypoints: {}", message)).orElse(null);
		if (element == null) {
			return;
		}

		try {
			Path parent = path.getParent();
			if (parent != null) {
				Files.createDirectories(parent);
			}

			Files.writeString(path, element.toString(), StandardCharsets.UTF_8);
		} catch (IOException exception) {
			WaySimple.LOGGER.warn("Failed to write local waypoint data", exception);
		}
	}

	public static String currentWorldKey(Minecraft minecraft) {
		if (minecraft == null) {
			return null;
		}

		// A singleplayer world is checked first. Otherwise the server address is used, and a blank
		// address gives no key.
		if (minecraft.hasSingleplayerServer()) {
			IntegratedServer server = minecraft.getSingleplayerServer();
			if (server != null && server.getWorldData() != null) {
				return "singleplayer/" + sanitizeKey(server.getWorldData().getLevelName());
			}
		}

		ServerData serverData = minecraft.getCurrentServer();
		if (serverData != null && serverData.ip != null && !serverData.ip.isBlank()) {
			return "server/" + sanitizeKey(serverData.ip);
		}

		return null;
	}

	private static Path storagePath(Minecraft minecraft) {
		if (minecraft == null || minecraft.gameDirectory == null) {
			return null;
		}

		String worldKey = currentWorldKey(minecraft);
		if (worldKey == null) {
			return null;
		}

		return minecraft.gameDirectory.toPath()
			.resolve("config")
			.resolve("waysimple")
			.resolve("worlds")
			.resolve(worldKey)
			.resolve(FILE_NAME);
	}

	private static String sanitizeKey(String value) {
		StringBuilder builder = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Letters, digits, '-', '_' and '.' are kept, and anything else becomes '_'. For
			// example, "My World!" becomes "My_World_".
			if (Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.') {
				builder.append(c);
			} else {
				builder.append('_');
			}
		}

		// Only the first character can change here. Once it becomes '_', the loop stops, so ".."
		// becomes "_.".
		while (builder.length() > 0 && builder.charAt(0) == '.') {
			builder.setCharAt(0, '_');
		}

		String sanitized = builder.toString().trim();
		// An empty name maps to "default", so the path always has a folder component.
		return sanitized.isEmpty() ? "default" : sanitized;
	}

	public record WaypointClientData(List<WaypointEntry> waypoints, boolean compassVisible, boolean nameDistanceVisible, boolean worldOverlayVisible) {
	}
}

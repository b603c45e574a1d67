/*
 * Keeps the client settings in static volatile fields backed by a JSON file at
 * config/waysimple/config.json under the game directory: dimension display names and four compass
 * values. load runs once, using double-checked locking on the class. It decodes the file with
 * per-field defaults, clamps the ints to zero or more, merges the names over the built-in ones,
 * then writes the normalized result back. A missing file is created from defaults, and an
 * unreadable or unparsable file is replaced by them. Setters change the fields under the same lock
 * and rewrite the whole file. Getters read the fields without locking, and dimensionLabel loads
 * lazily.
 */
package frost.waysimple.client.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import frost.waysimple.WaySimple;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class WaySimpleClientConfig {
	private static final String FILE_NAME = "config.json";
	/**
	 * Every field is optional with a default, so missing keys decode to defaults. For example,
	 * {"compass_arrow_indicator": false} yields the three built-in names, 500, false, 0 and 30.
	 */
	private static final Codec<ConfigData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
		Codec.unboundedMap(Codec.STRING, Codec.STRING)
			.optionalFieldOf("dimension_names", defaultDimensionNames())
			.forGetter(ConfigData::dimensionNames),
		Codec.INT
			.optionalFieldOf("compass_small_icon_distance", 500)
			.forGetter(ConfigData::compassSmallIconDistance),
		Codec.BOOL
			.optionalFieldOf("compass_arrow_indicator", true)
			.forGetter(ConfigData::compassArrowIndicator),
		Codec.INT
			.optionalFieldOf("compass_arrow_height_threshold", 0)
			.forGetter(ConfigData::compassArrowHeightThreshold),
		Codec.INT
			.optionalFieldOf("compass_arrow_distance_threshold", 30)
			.forGetter(ConfigData::compassArrowDistanceThreshold)
	).apply(instance, ConfigData::new));

	/**
	 * Volatile so the unlocked fast-path checks in load and ensureLoadedAndGet see a value set by
	 * another thread; it is set only after all fields are assigned.
	 */
	private static volatile boolean loaded;
	/**
	 * These initial values are in effect until a load completes.
	 */
	private static volatile Map<String, String> dimensionNames = defaultDimensionNames();
	private static volatile int compassSmallIconDistance = 500;
	private static volatile boolean compassArrowIndicator = true;
	private static volatile int compassArrowHeightThreshold = 0;
	private static volatile int compassArrowDistanceThreshold = 30;

	private WaySimpleClientConfig() {
	}

	public static void load(Minecraft minecraft) {
		// Fast path without the lock. The check is repeated inside the lock because another thread
		// may have finished loading while this one waited.
		if (loaded) {
			return;
		}

		synchronized (WaySimpleClientConfig.class) {
			if (loaded) {
				return;
			}

			Path path = configPath(minecraft);
			// Without a game directory nothing is read and loaded stays false, so a later call
			// tries again.
			if (path == null) {
				return;
			}

			// First run: the current field values, all still defaults, are written to create the
			// file.
			if (!Files.exists(path)) {
				dimensionNames = defaultDimensionNames();
				save(
					path,
					dimensionNames,
					compassSmallIconDistance,
					compassArrowIndicator,
					compassArrowHeightThreshold,
					compassArrowDistanceThreshold
				);
				loaded = true;
				return;
			}

			try {
				String contents = Files.readString(path, StandardCharsets.UTF_8);
				JsonElement element = JsonParser.parseString(contents);
				// resultOrPartial logs decode errors and keeps whatever decoded. If nothing usable
				// remains, the default record is used instead.
				ConfigData data = CODEC.parse(JsonOps.INSTANCE, element)
					.resultOrPartial(message -> WaySimple.LOGGER.warn("Failed to load config: {}", message))
					.orElseGet(() -> new ConfigData(defaultDimensionNames(), 500, true, 0, 30));

				// File entries override the built-ins, and any missing built-in is restored. For
				// example, {"minecraft:the_end":"End","mymod:sky":"Sky"} gives Overworld, Nether,
				// End, Sky, with the_end keeping its position and the new entry appended.
				Map<String, String> merged = mergeWithDefaults(data.dimensionNames());
				dimensionNames = merged;
				// Negative values from the file become 0.
				compassSmallIconDistance = Math.max(0, data.compassSmallIconDistance());
				compassArrowIndicator = data.compassArrowIndicator();
				compassArrowHeightThreshold = Math.max(0, data.compassArrowHeightThreshold());
				compassArrowDistanceThreshold = Math.max(0, data.compassArrowDistanceThreshold());

				// Writing back adds any keys absent from the file and replaces negative numbers
				// with their clamped values.
				save(
					path,
					merged,
					compassSmallIconDistance,
					compassArrowIndicator,
					compassArrowHeightThreshold,
					compassArrowDistanceThreshold
				);
			} catch (IOException | RuntimeException exception) {
				// Covers read errors and malformed JSON, since the Gson parser throws runtime
				// exceptions. Every value is reset to its default and the file is overwritten,
				// discarding its contents.
				WaySimple.LOGGER.warn("Failed to load client config", exception);
				dimensionNames = defaultDimensionNames();
				compassSmallIconDistance = 500;
				compassArrowIndicator = true;
				compassArrowHeightThreshold = 0;
				compassArrowDistanceThreshold = 30;
				save(
					path,
					dimensionNames,
					compassSmallIconDistance,
					compassArrowIndicator,
					compassArrowHeightThreshold,
					compassArrowDistanceThreshold
				);
			}

			loaded = true;
		}
	}

	public static void registerDimensionName(String dimensionId, String displayName) {
		if (dimensionId == null || dimensionId.isBlank() || displayName == null || displayName.isBlank()) {
			return;
		}

		synchronized (WaySimpleClientConfig.class) {
			// Copy-on-write: a new map is built and published as unmodifiable, so a reader holding
			// the old map never sees it change. Loading inside this lock is possible because Java
			// monitors are reentrant.
			Map<String, String> merged = new LinkedHashMap<>(ensureLoadedAndGet());
			merged.put(dimensionId, displayName);
			dimensionNames = Collections.unmodifiableMap(merged);
			// If configPath is null, save does nothing and the change exists only in memory.
			save(
				configPath(Minecraft.getInstance()),
				merged,
				compassSmallIconDistance,
				compassArrowIndicator,
				compassArrowHeightThreshold,
				compassArrowDistanceThreshold
			);
		}
	}

	public static int compassSmallIconDistance() {
		return compassSmallIconDistance;
	}

	public static boolean compassArrowIndicator() {
		return compassArrowIndicator;
	}

	public static int compassArrowHeightThreshold() {
		return compassArrowHeightThreshold;
	}

	public static int compassArrowDistanceThreshold() {
		return compassArrowDistanceThreshold;
	}

	public static void updateCompassSettings(boolean arrowIndicator, int arrowHeightThreshold, int arrowDistanceThreshold) {
		// Keeps the current small-icon distance.
		updateCompassSettings(arrowIndicator, compassSmallIconDistance, arrowHeightThreshold, arrowDistanceThreshold);
	}

	public static void updateCompassSettings(
		boolean arrowIndicator,
		int smallIconDistance,
		int arrowHeightThreshold,
		int arrowDistanceThreshold
	) {
		synchronized (WaySimpleClientConfig.class) {
			// Forces the first load before assigning; otherwise a later load would read the file
			// and replace these values.
			ensureLoadedAndGet();
			compassArrowIndicator = arrowIndicator;
			compassSmallIconDistance = Math.max(0, smallIconDistance);
			compassArrowHeightThreshold = Math.max(0, arrowHeightThreshold);
			compassArrowDistanceThreshold = Math.max(0, arrowDistanceThreshold);
			save(
				configPath(Minecraft.getInstance()),
				dimensionNames,
				compassSmallIconDistance,
				compassArrowIndicator,
				compassArrowHeightThreshold,
				compassArrowDistanceThreshold
			);
		}
	}

	public static Component dimensionLabel(String dimensionId) {
		// A missing or blank name falls back to a name built from the id, for example
		// "mymod:deep_caves" becomes "Deep Caves".
		String displayName = ensureLoadedAndGet().get(dimensionId);
		if (displayName == null || displayName.isBlank()) {
			displayName = prettifyDimensionId(dimensionId);
		}
		return Component.literal(displayName);
	}

	private static Map<String, String> ensureLoadedAndGet() {
		if (!loaded) {
			load(Minecraft.getInstance());
		}
		return dimensionNames;
	}

	private static Map<String, String> mergeWithDefaults(Map<String, String> overrides) {
		Map<String, String> merged = new LinkedHashMap<>(defaultDimensionNames());
		merged.putAll(overrides);
		return Collections.unmodifiableMap(merged);
	}

	private static void save(
		Path path,
		Map<String, String> names,
		int smallIconDistance,
		boolean arrowIndicator,
		int arrowHeightThreshold,
		int arrowDistanceThreshold
	) {
		// A null path means there is no game directory, so nothing is written.
		if (path == null) {
			return;
		}

		try {
			Path parent = path.getParent();
			if (parent != null) {
				// Creates config/waysimple when it does not exist yet.
				Files.createDirectories(parent);
			}

			JsonObject root = new JsonObject();
			JsonObject dimensionNamesObject = new JsonObject();
			for (Map.Entry<String, String> entry : names.entrySet()) {
				dimensionNamesObject.addProperty(entry.getKey(), entry.getValue());
			}
			root.add("dimension_names", dimensionNamesObject);
			// Clamped again, so the written numbers are never negative whatever the caller passed.
			root.addProperty("compass_small_icon_distance", Math.max(0, smallIconDistance));
			root.addProperty("compass_arrow_indicator", arrowIndicator);
			root.addProperty("compass_arrow_height_threshold", Math.max(0, arrowHeightThreshold));
			root.addProperty("compass_arrow_distance_threshold", Math.max(0, arrowDistanceThreshold));
			// Replaces the file with compact single-line JSON; toString does no pretty printing.
			Files.writeString(path, root.toString(), StandardCharsets.UTF_8);
		} catch (IOException exception) {
			// Write failures are only logged, and the in-memory values keep the new settings.
			WaySimple.LOGGER.warn("Failed to write client config", exception);
		}
	}

	private static Path configPath(Minecraft minecraft) {
		if (minecraft == null || minecraft.gameDirectory == null) {
			return null;
		}
		return minecraft.gameDirectory.toPath().resolve("config").resolve("waysimple").resolve(FILE_NAME);
	}

	/**
	 * Returns a fresh map on each call, so the codec default, the fields and the merge never share
	 * one instance.
	 */
	private static Map<String, String> defaultDimensionNames() {
		Map<String, String> defaults = new LinkedHashMap<>();
		defaults.put("minecraft:overworld", "Overworld");
		defaults.put("minecraft:the_nether", "Nether");
		defaults.put("minecraft:the_end", "The End");
		return defaults;
	}

	/**
	 * Drops the namespace before the first colon only when text follows it. Then each '_', '-' or
	 * '/' becomes a space and the next character is upper-cased, and other characters are kept.
	 * "minecraft:" keeps its colon and becomes "Minecraft:". If trimming leaves nothing, as with
	 * "mymod:___", the raw id is returned.
	 */
	private static String prettifyDimensionId(String dimensionId) {
		if (dimensionId == null || dimensionId.isBlank()) {
			return "Unknown";
		}

		String path = dimensionId;
		int colon = path.indexOf(':');
		if (colon >= 0 && colon + 1 < path.length()) {
			path = path.substring(colon + 1);
		}

		StringBuilder builder = new StringBuilder(path.length());
		boolean capitalizeNext = true;
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c == '_' || c == '-' || c == '/') {
				builder.append(' ');
				capitalizeNext = true;
				continue;
			}

			if (capitalizeNext) {
				builder.append(Character.toUpperCase(c));
				capitalizeNext = false;
			} else {
				builder.append(c);
			}
		}

		String prettified = builder.toString().trim();
		return prettified.isEmpty() ? dimensionId : prettified;
	}

	/**
	 * Raw decoded file contents, before clamping and merging with the default names.
	 */
	private record ConfigData(
		Map<String, String> dimensionNames,
		int compassSmallIconDistance,
		boolean compassArrowIndicator,
		int compassArrowHeightThreshold,
		int compassArrowDistanceThreshold
	) {
	}
}

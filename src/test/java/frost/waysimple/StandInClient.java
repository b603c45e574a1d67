package frost.waysimple;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;

/**
 * Drives the mod through the stand-in client, as a user types commands. Each test class runs in a
 * JVM of its own, so it starts the client once.
 */
final class StandInClient {
	private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
	private static Path gameDir;
	private static Main main;

	private StandInClient() {
	}

	/**
	 * Starts the client in a new game directory, with this config.json when it is not null.
	 */
	static void start(String configJson) throws Exception {
		gameDir = Files.createTempDirectory("waysimple");
		if (configJson != null) {
			write(path("config.json"), configJson);
		}
		main = new Main(gameDir.toFile(), new PrintStream(OUTPUT, true, StandardCharsets.UTF_8));
		main.loadMods();
	}

	static String run(String... commands) {
		OUTPUT.reset();
		for (String command : commands) {
			main.run(command);
		}
		return OUTPUT.toString(StandardCharsets.UTF_8);
	}

	static Screen screen() {
		return Minecraft.getInstance().screen;
	}

	static String title() {
		return screen() == null ? null : screen().getTitle().getString();
	}

	/**
	 * The index-th widget of the open screen with this label.
	 */
	static AbstractWidget widget(String label, int index) {
		return screen().widgets().stream().filter(widget -> widget.getMessage().getString().equals(label)).skip(index).findFirst().orElseThrow();
	}

	static EditBox box(String label) {
		return (EditBox) screen().widgets().stream()
			.filter(widget -> widget instanceof EditBox && widget.getMessage().getString().equals(label)).findFirst().orElseThrow();
	}

	static String click(AbstractWidget widget) {
		return run("click " + (widget.getX() + widget.getWidth() / 2) + " " + (widget.getY() + widget.getHeight() / 2));
	}

	static String click(String label) {
		return click(widget(label, 0));
	}

	/**
	 * Clicks the box, deletes its text and types this.
	 */
	static void retype(EditBox box, String text) {
		click(box);
		while (!box.getValue().isEmpty()) {
			run("key BACKSPACE");
		}
		run("type " + text);
	}

	static Path path(String... parts) {
		return Path.of(gameDir.resolve("config").resolve("waysimple").toString(), parts);
	}

	static Path worldFile(String world) {
		return path("worlds", "singleplayer", world, "waypoints.json");
	}

	static String waypointJson(String name, double x, double y, double z, String dimension) {
		return "{\"name\":\"" + name + "\",\"x\":" + x + ",\"y\":" + y + ",\"z\":" + z + ",\"dimension\":\"" + dimension
			+ "\",\"color\":16777215,\"enabled\":true}";
	}

	/**
	 * Writes the world's waypoints.json with these entries, then joins that world at 0 64 0.
	 */
	static void joinWorld(String world, String... entries) {
		write(worldFile(world), "{\"waypoints\":[" + String.join(",", entries) + "]}");
		run("world singleplayer " + world, "player 0 64 0");
	}

	static String read(Path path) {
		try {
			return Files.readString(path);
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	static void write(Path path, String text) {
		try {
			Files.createDirectories(path.getParent());
			Files.writeString(path, text);
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}
}

// The stand-in client (not part of the mod): stands in for the game and Fabric Loader, which can't
// be had here. It loads the mod from fabric.mod.json (its language file, client mixins and client
// entrypoint), then reads commands from standard input, one a line, and runs one client tick after
// each. The log goes to standard error, apart from the commands' output.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.contextualbar.ExperienceBar;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.WorldData;

/**
 * Unlike the game's launcher, no window opens and time does not pass by itself: each line from
 * standard input is dispatched by its first word, a bad or unknown command prints the usage and
 * the tick still follows, and only quit or the end of input stops the loop.
 */
public final class Main {
	private static final String USAGE = "commands: world singleplayer NAME | world server ADDRESS | world none"
		+ " | player X Y Z [YAW [PITCH [DIMENSION]]] | keys | bind NAME KEY | key KEY | type TEXT | click X Y"
		+ " | drag X1 Y1 X2 Y2 | scroll X Y AMOUNT | resize W H | screen | render | quit";
	private static final DeltaTracker DELTA_TRACKER = new DeltaTracker() { };

	private final Minecraft minecraft;
	private final PrintStream out;
	private final ExperienceBar experienceBar = new ExperienceBar();

	public Main(File gameDirectory, PrintStream out) {
		this.minecraft = new Minecraft(gameDirectory, 480, 270);
		this.out = out;
	}

	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		List<String> options = Arrays.asList(args);
		int gameDir = options.indexOf("--gameDir");
		Main client = new Main(new File(gameDir >= 0 ? args[gameDir + 1] : "run"), System.out);
		client.loadMods();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && client.run(line)) {
			System.out.flush();
		}
	}

	/**
	 * Reads fabric.mod.json from the class path, as Fabric Loader would.
	 */
	public void loadMods() throws IOException, ReflectiveOperationException {
		JsonObject mod = readJson("fabric.mod.json").getAsJsonObject();
		JsonElement language = readJson("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
		if (language != null) {
			language.getAsJsonObject().entrySet().forEach(entry -> Component.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
		}
		// Only each config's client list is applied here, while Fabric Loader on a client also
		// applies the config's mixins list, and a fabric.mod.json mixins entry written as an
		// object instead of a plain config name fails here.
		for (JsonElement configName : mod.getAsJsonArray("mixins")) {
			JsonObject config = readJson(configName.getAsString()).getAsJsonObject();
			for (JsonElement mixin : config.getAsJsonArray("client")) {
				Mixins.apply(config.get("package").getAsString() + "." + mixin.getAsString());
			}
		}
		// Only client entrypoints run here, while Fabric Loader runs main entrypoints before them,
		// and each entry must be a plain class name with a no-argument constructor, so Fabric's
		// object entries and Class::member references fail.
		for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
			Class<?> entrypointClass = Class.forName(entrypoint.getAsString());
			((ClientModInitializer) entrypointClass.getDeclaredConstructor().newInstance()).onInitializeClient();
		}
	}

	private static JsonElement readJson(String resource) throws IOException {
		InputStream in = Main.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			return null;
		}
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader);
		}
	}

	/**
	 * Runs one command, then one client tick; false once the client should quit.
	 */
	public boolean run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (!command(words, line.trim())) {
				return false;
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException exception) {
			out.println("can't read \"" + line.trim() + "\": " + exception.getMessage());
			out.println(USAGE);
		}
		// Only end-of-tick listeners run, so START_CLIENT_TICK listeners never fire here, unlike
		// Fabric, which calls both once per tick.
		for (ClientTickEvents.EndTick tick : ClientTickEvents.END_CLIENT_TICK.listeners()) {
			tick.onEndTick(minecraft);
		}
		return true;
	}

	private boolean command(String[] words, String line) {
		Screen screen = minecraft.screen;
		switch (words[0]) {
			case "" -> { }
			case "quit" -> {
				return false;
			}
			case "world" -> joinWorld(words, line);
			case "player" -> movePlayer(words);
			case "keys" -> KeyMappingHelper.REGISTERED.forEach(mapping -> out.println(
				Component.translatable(mapping.getName()).getString() + " (" + mapping.getName() + ", "
					+ Component.translatable(mapping.getCategory().translationKey()).getString() + "): "
					+ InputConstants.keyName(mapping.getKey())));
			case "bind" -> {
				KeyMapping mapping = KeyMappingHelper.REGISTERED.stream()
					.filter(candidate -> candidate.getName().equals(words[1]))
					.findFirst()
					.orElseThrow(() -> new IllegalArgumentException("no key mapping named " + words[1]));
				mapping.setKey(InputConstants.keyCode(words[2]));
				out.println(words[1] + " bound to " + InputConstants.keyName(mapping.getKey()));
			}
			case "key" -> {
				int code = InputConstants.keyCode(words[1]);
				if (screen != null) {
					screen.keyPressed(new KeyEvent(code, 0, 0));
				} else {
					KeyMappingHelper.REGISTERED.stream().filter(mapping -> code >= 0 && mapping.getKey() == code).forEach(KeyMapping::click);
				}
			}
			case "type" -> line.substring(words[0].length()).trim().chars().forEach(c -> {
				// As in the game, each character comes after the press of its key.
				openScreen(minecraft.screen).keyPressed(new KeyEvent(InputConstants.keyCode(c == ' ' ? "SPACE" : String.valueOf((char) c)), 0, 0));
				openScreen(minecraft.screen).charTyped((char) c);
			});
			case "click" -> {
				MouseButtonEvent event = new MouseButtonEvent(number(words[1]), number(words[2]), 0);
				openScreen(screen).mouseClicked(event, false);
				if (minecraft.screen == screen) {
					screen.mouseReleased(event);
				}
			}
			case "drag" -> {
				double x = number(words[3]);
				double y = number(words[4]);
				openScreen(screen).mouseClicked(new MouseButtonEvent(number(words[1]), number(words[2]), 0), false);
				// The whole move arrives as one drag event, while the game sends one for each
				// cursor movement.
				screen.mouseDragged(new MouseButtonEvent(x, y, 0), x - number(words[1]), y - number(words[2]));
				screen.mouseReleased(new MouseButtonEvent(x, y, 0));
			}
			case "scroll" -> openScreen(screen).mouseScrolled(number(words[1]), number(words[2]), 0.0D, number(words[3]));
			case "resize" -> {
				minecraft.getWindow().resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
				minecraft.setScreenAndShow(screen);
			}
			case "screen" -> describe(screen);
			case "render" -> render();
			default -> throw new IllegalArgumentException("unknown command");
		}
		return true;
	}

	private void joinWorld(String[] words, String line) {
		minecraft.singleplayerServer = null;
		minecraft.currentServer = null;
		switch (words[1]) {
			case "singleplayer" -> minecraft.singleplayerServer = new IntegratedServer(new WorldData(
				line.substring(line.indexOf(words[1]) + words[1].length()).trim()));
			case "server" -> minecraft.currentServer = new ServerData(words[2]);
			case "none" -> {
				minecraft.player = null;
				minecraft.level = null;
			}
			default -> throw new IllegalArgumentException("no world kind " + words[1]);
		}
	}

	private void movePlayer(String[] words) {
		String dimension = words.length > 6 ? words[6] : "minecraft:overworld";
		if (minecraft.player == null) {
			minecraft.player = new LocalPlayer();
		}
		minecraft.player.moveTo(number(words[1]), number(words[2]), number(words[3]),
			words.length > 4 ? (float) number(words[4]) : 0.0F, words.length > 5 ? (float) number(words[5]) : 0.0F);
		if (minecraft.level == null || !minecraft.level.dimension().identifier().toString().equals(dimension)) {
			minecraft.level = new ClientLevel(new ResourceKey(Identifier.parse(dimension)));
		}
	}

	private static double number(String word) {
		return Double.parseDouble(word);
	}

	private static Screen openScreen(Screen screen) {
		if (screen == null) {
			throw new IllegalArgumentException("no screen is open");
		}
		return screen;
	}

	/**
	 * The open screen's title, then each widget: its kind, bounds, label, value or icon, and state.
	 */
	private void describe(Screen screen) {
		if (screen == null) {
			out.println("no screen");
			return;
		}
		out.println("screen \"" + screen.getTitle().getString() + "\"");
		for (AbstractWidget widget : screen.widgets()) {
			GuiGraphicsExtractor icon = new GuiGraphicsExtractor();
			widget.extractRenderState(icon, 0, 0, 0.0F);
			out.println("  " + widget.getClass().getSimpleName() + " " + widget.getX() + "," + widget.getY() + " "
				+ widget.getWidth() + "x" + widget.getHeight() + " \"" + widget.getMessage().getString() + "\""
				+ (widget instanceof EditBox box ? " value=\"" + box.getValue() + "\"" : "")
				+ (icon.textures().isEmpty() ? "" : " icon=" + icon.textures().get(0))
				+ (widget.active ? "" : " inactive") + (widget.visible ? "" : " hidden") + (widget.isFocused() ? " focused" : ""));
		}
	}

	/**
	 * One frame: the experience bar with its mixins, the HUD elements, then the open screen.
	 */
	private void render() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		experienceBar.extractRenderState(graphics, DELTA_TRACKER);
		for (Map.Entry<Identifier, HudElement> element : HudElementRegistry.ELEMENTS.entrySet()) {
			element.getValue().extractRenderState(graphics, DELTA_TRACKER);
		}
		if (minecraft.screen != null) {
			minecraft.screen.extractRenderState(graphics, 0, 0, 0.0F);
		}
		out.println("frame " + minecraft.getWindow().getGuiScaledWidth() + "x" + minecraft.getWindow().getGuiScaledHeight());
		graphics.calls().forEach(call -> out.println("  " + call));
	}
}

/*
 * Client entry point that registers six key mappings and wires startup and per-tick work. At
 * startup it loads the config, applies the stored waypoint state for the current world key, adds
 * the waypoint HUD overlay and hooks the end of each client tick. Each tick first re-syncs
 * waypoint state when the world key has changed, then drains queued key presses. The create and
 * edit screens open only while a player and level exist. The config menu and the overlay toggles
 * work at any time. The static loadedWorldKey is the only state shared between ticks.
 */
package frost.waysimple.client;

import com.mojang.blaze3d.platform.InputConstants;

import frost.waysimple.WaySimple;
import frost.waysimple.client.config.WaySimpleClientConfig;
import frost.waysimple.client.screen.ConfigMenuScreen;
import frost.waysimple.client.screen.CreateWaypointScreen;
import frost.waysimple.client.screen.EditWaypointsScreen;
import frost.waysimple.client.waypoint.WaypointClientState;
import frost.waysimple.client.waypoint.WaypointClientStorage;
import frost.waysimple.client.waypoint.WaypointHudOverlayRenderer;
import frost.waysimple.client.waypoint.WaypointOverlayState;

import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public class WaySimpleClient implements ClientModInitializer {
	/**
	 * Key of the world whose stored state was last applied; starts null, and because
	 * Objects.equals treats two nulls as equal, nothing is loaded while the current key is also
	 * null.
	 */
	private static String loadedWorldKey;

	/**
	 * One category shared by all six mappings below, so they are grouped together in the controls
	 * screen.
	 */
	public static final KeyMapping.Category WAY_SIMPLE_CATEGORY = KeyMapping.Category.register(
		WaySimple.id("way_simple")
	);

	/**
	 * Each mapping starts unbound (InputConstants.UNKNOWN), so the player must assign a key before
	 * it does anything; registration runs when this class is initialized.
	 */
	public static final KeyMapping CREATE_WAYPOINT = KeyMappingHelper.registerKeyMapping(
		new KeyMapping(
			"key.waysimple.create_waypoint",
			InputConstants.Type.KEYBOARD,
			InputConstants.UNKNOWN.getValue(),
			WAY_SIMPLE_CATEGORY
		)
	);

	public static final KeyMapping EDIT_WAYPOINTS = KeyMappingHelper.registerKeyMapping(
		new KeyMapping(
			"key.waysimple.edit_waypoints",
			InputConstants.Type.KEYBOARD,
			InputConstants.UNKNOWN.getValue(),
			WAY_SIMPLE_CATEGORY
		)
	);

	public static final KeyMapping OPEN_CONFIG_MENU = KeyMappingHelper.registerKeyMapping(
		new KeyMapping(
			"key.waysimple.open_config_menu",
			InputConstants.Type.KEYBOARD,
			InputConstants.UNKNOWN.getValue(),
			WAY_SIMPLE_CATEGORY
		)
	);

	public static final KeyMapping TOGGLE_COMPASS = KeyMappingHelper.registerKeyMapping(
		new KeyMapping(
			"key.waysimple.toggle_compass",
			InputConstants.Type.KEYBOARD,
			InputConstants.UNKNOWN.getValue(),
			WAY_SIMPLE_CATEGORY
		)
	);

	public static final KeyMapping TOGGLE_NAME_DISTANCE = KeyMappingHelper.registerKeyMapping(
		new KeyMapping(
			"key.waysimple.toggle_name_distance",
			InputConstants.Type.KEYBOARD,
			InputConstants.UNKNOWN.getValue(),
			WAY_SIMPLE_CATEGORY
		)
	);

	public static final KeyMapping TOGGLE_WORLD_OVERLAY = KeyMappingHelper.registerKeyMapping(
		new KeyMapping(
			"key.waysimple.toggle_world_overlay",
			InputConstants.Type.KEYBOARD,
			InputConstants.UNKNOWN.getValue(),
			WAY_SIMPLE_CATEGORY
		)
	);

	@Override
	public void onInitializeClient() {
		WaySimple.LOGGER.info("Registered WaySimple key bindings");
		WaySimpleClientConfig.load(Minecraft.getInstance());
		// Applies the stored state for whatever world key is current at startup, before the first
		// tick runs.
		syncWaypointState(Minecraft.getInstance());
		// addLast puts the overlay after the HUD elements already registered, so it is drawn over
		// them.
		HudElementRegistry.addLast(WaySimple.id("waypoint_overlay"), new WaypointHudOverlayRenderer());
		ClientTickEvents.END_CLIENT_TICK.register(this::onEndClientTick);
	}

	private void onEndClientTick(Minecraft client) {
		// Sync runs before the key handling, so a screen opened in this tick works on the current
		// world's waypoints.
		syncWaypointState(client);
		// consumeClick yields true once per queued press, so the loop drains every press from this
		// tick. Presses made without a player or level are still consumed by the continue, so they
		// do not fire later once a world is loaded.
		while (CREATE_WAYPOINT.consumeClick()) {
			if (client.player == null || client.level == null) {
				continue;
			}
			CreateWaypointScreen.open(client);
		}
		while (EDIT_WAYPOINTS.consumeClick()) {
			if (client.player == null || client.level == null) {
				continue;
			}
			EditWaypointsScreen.open(client);
		}
		// The config menu needs no world, so this loop has no player or level guard.
		while (OPEN_CONFIG_MENU.consumeClick()) {
			ConfigMenuScreen.open(client);
		}
		// Each press flips the flag, so two presses in the same tick cancel out.
		while (TOGGLE_COMPASS.consumeClick()) {
			WaypointOverlayState.toggleCompass();
		}
		while (TOGGLE_NAME_DISTANCE.consumeClick()) {
			WaypointOverlayState.toggleNameDistance();
		}
		while (TOGGLE_WORLD_OVERLAY.consumeClick()) {
			WaypointOverlayState.setWorldOverlayVisible(!WaypointOverlayState.isWorldOverlayVisible());
		}
	}

	/**
	 * Reloads only when the world key differs from the last one applied. It then pushes the loaded
	 * waypoints and all three visibility flags into the client state holders.
	 */
	private void syncWaypointState(Minecraft client) {
		String worldKey = WaypointClientStorage.currentWorldKey(client);
		if (Objects.equals(worldKey, loadedWorldKey)) {
			return;
		}

		// The key is recorded before loading, so if the load throws, the next tick sees a matching
		// key and does not retry.
		loadedWorldKey = worldKey;

		WaypointClientStorage.WaypointClientData localState = WaypointClientStorage.load(client);
		WaypointClientState.applyLoadedWaypoints(localState.waypoints());
		WaypointOverlayState.applyLoadedCompassVisible(localState.compassVisible());
		WaypointOverlayState.applyLoadedNameDistanceVisible(localState.nameDistanceVisible());
		WaypointOverlayState.applyLoadedWorldOverlayVisible(localState.worldOverlayVisible());
	}

}

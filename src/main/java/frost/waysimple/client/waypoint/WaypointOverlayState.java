package frost.waysimple.client.waypoint;

/**
 * Keeps the three HUD visibility flags in static fields: compass on by default, name/distance and
 * world overlay off. User toggles and setters write the flags to disk along with the current
 * waypoint list. The applyLoaded setters change only memory, so applying loaded values does not
 * rewrite the file.
 */
public final class WaypointOverlayState {
	private static boolean compassVisible = true;
	private static boolean nameDistanceVisible;
	private static boolean worldOverlayVisible;

	private WaypointOverlayState() {
	}

	public static void toggleCompass() {
		compassVisible = !compassVisible;
		save();
	}

	public static boolean isCompassVisible() {
		return compassVisible;
	}

	public static void toggleNameDistance() {
		nameDistanceVisible = !nameDistanceVisible;
		save();
	}

	public static boolean isNameDistanceVisible() {
		return nameDistanceVisible;
	}

	public static void setWorldOverlayVisible(boolean worldOverlayVisible) {
		WaypointOverlayState.worldOverlayVisible = worldOverlayVisible;
		save();
	}

	public static void applyLoadedCompassVisible(boolean compassVisible) {
		WaypointOverlayState.compassVisible = compassVisible;
	}

	public static void applyLoadedNameDistanceVisible(boolean nameDistanceVisible) {
		WaypointOverlayState.nameDistanceVisible = nameDistanceVisible;
	}

	public static void applyLoadedWorldOverlayVisible(boolean worldOverlayVisible) {
		WaypointOverlayState.worldOverlayVisible = worldOverlayVisible;
	}

	public static boolean isWorldOverlayVisible() {
		return worldOverlayVisible;
	}

	private static void save() {
		// Every flag change rewrites the whole file, including the current waypoint list.
		WaypointClientStorage.save(WaypointClientState.waypoints(), compassVisible, nameDistanceVisible, worldOverlayVisible);
	}
}

/*
 * Holds the client's waypoint list as an immutable snapshot held in a volatile field. Each mutator
 * copies the list, edits the copy and publishes a new immutable list, then writes it to disk
 * together with the current overlay flags. Readers get a list that never changes under them.
 */
package frost.waysimple.client.waypoint;

import frost.waysimple.waypoint.WaypointEntry;

import java.util.ArrayList;
import java.util.List;

public final class WaypointClientState {
	private static volatile List<WaypointEntry> waypoints = List.of();

	private WaypointClientState() {
	}

	/**
	 * Replaces the list without saving, so loaded data is not written straight back.
	 */
	public static void applyLoadedWaypoints(List<WaypointEntry> newWaypoints) {
		waypoints = List.copyOf(newWaypoints);
	}

	public static List<WaypointEntry> waypoints() {
		return waypoints;
	}

	public static void replaceWaypoint(WaypointEntry original, WaypointEntry updated) {
		List<WaypointEntry> copy = new ArrayList<>(waypoints);
		// Matches by equals. If the entry is no longer present, nothing changes and nothing is
		// saved.
		int index = copy.indexOf(original);
		if (index >= 0) {
			copy.set(index, updated);
			waypoints = List.copyOf(copy);
			save();
		}
	}

	public static void addWaypoint(WaypointEntry waypoint) {
		List<WaypointEntry> copy = new ArrayList<>(waypoints);
		copy.add(waypoint);
		waypoints = List.copyOf(copy);
		save();
	}

	public static void removeWaypoint(WaypointEntry waypoint) {
		List<WaypointEntry> copy = new ArrayList<>(waypoints);
		// Removes only the first equal entry, and saves only when something was removed.
		if (copy.remove(waypoint)) {
			waypoints = List.copyOf(copy);
			save();
		}
	}

	private static void save() {
		WaypointClientStorage.save(
			waypoints,
			WaypointOverlayState.isCompassVisible(),
			WaypointOverlayState.isNameDistanceVisible(),
			WaypointOverlayState.isWorldOverlayVisible()
		);
	}
}

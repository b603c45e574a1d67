// Stand-in for the game's DeltaTracker (not part of the mod): the mod reads nothing from it.
package net.minecraft.client;

public interface DeltaTracker {
}

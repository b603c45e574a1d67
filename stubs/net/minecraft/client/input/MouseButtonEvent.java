// Stand-in for the game's MouseButtonEvent (not part of the mod): a mouse button at a GUI position.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}

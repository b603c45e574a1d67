// Stand-in for the game's Options (not part of the mod): the field of view, in degrees.
package net.minecraft.client;

public class Options {
	private final OptionInstance<Integer> fov = new OptionInstance<>(70);

	public OptionInstance<Integer> fov() {
		return fov;
	}
}

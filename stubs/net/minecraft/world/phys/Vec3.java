// Stand-in for the game's Vec3 (not part of the mod).
package net.minecraft.world.phys;

import org.joml.Vector3fc;

/**
 * Keeps only the coordinates and the arithmetic used here.
 */
public class Vec3 {
	public final double x;
	public final double y;
	public final double z;

	public Vec3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vec3(Vector3fc vector) {
		this(vector.x(), vector.y(), vector.z());
	}

	public Vec3 subtract(Vec3 other) {
		return new Vec3(x - other.x, y - other.y, z - other.z);
	}

	public double dot(Vec3 other) {
		return x * other.x + y * other.y + z * other.z;
	}
}

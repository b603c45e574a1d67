// Stand-in for the game's LocalPlayer (not part of the mod): a position and a view direction,
// set by the stand-in client's player command.
package net.minecraft.client.player;

public class LocalPlayer {
	public static final double EYE_HEIGHT = 1.62D;

	public float portalEffectIntensity;
	private double x;
	private double y;
	private double z;
	private float yRot;
	private float xRot;

	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/**
	 * Yaw in degrees: 0 looks toward +Z, 90 toward -X.
	 */
	public float getYRot() {
		return yRot;
	}

	/**
	 * Pitch in degrees: positive looks down.
	 */
	public float getXRot() {
		return xRot;
	}

	public double distanceToSqr(double x, double y, double z) {
		double dx = this.x - x;
		double dy = this.y - y;
		double dz = this.z - z;
		return dx * dx + dy * dy + dz * dz;
	}
}

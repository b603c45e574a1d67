// Stand-in for the game's Camera (not part of the mod): at the player's eyes, looking along the
// player's yaw and pitch, with the options' field of view and the window's aspect.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Camera {
	private static final float NEAR = 0.05F;
	private static final float FAR = 1024.0F;

	public Vec3 position() {
		LocalPlayer player = Minecraft.getInstance().player;
		return new Vec3(player.getX(), player.getY() + LocalPlayer.EYE_HEIGHT, player.getZ());
	}

	/**
	 * Yaw 0 looks toward +Z and yaw 90 toward -X; a positive pitch looks down.
	 */
	public Vector3f forwardVector() {
		LocalPlayer player = Minecraft.getInstance().player;
		double yaw = Math.toRadians(player.getYRot());
		double pitch = Math.toRadians(player.getXRot());
		return new Vector3f(
			(float) (-Math.sin(yaw) * Math.cos(pitch)),
			(float) -Math.sin(pitch),
			(float) (Math.cos(yaw) * Math.cos(pitch))
		);
	}

	/**
	 * Projection times view rotation, for points relative to the camera position.
	 */
	public Matrix4f getViewRotationProjectionMatrix(Matrix4f dest) {
		Minecraft minecraft = Minecraft.getInstance();
		float aspect = (float) minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getGuiScaledHeight();
		Vector3f forward = forwardVector();
		return dest.setPerspective((float) Math.toRadians(minecraft.options.fov().get()), aspect, NEAR, FAR)
			.lookAlong(forward.x, forward.y, forward.z, 0.0F, 1.0F, 0.0F);
	}
}

// Stand-in for Fabric API's KeyMappingHelper (not part of the mod): keeps the registered key
// mappings for the stand-in client's controls.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
	public static final List<KeyMapping> REGISTERED = new ArrayList<>();

	private KeyMappingHelper() {
	}

	public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
		REGISTERED.add(keyMapping);
		return keyMapping;
	}
}

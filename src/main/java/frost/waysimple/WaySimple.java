/*
 * Holds the mod's namespace and shared logger, and builds identifiers under that namespace for the
 * rest of the mod.
 */
package frost.waysimple;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WaySimple {
	public static final String MOD_ID = "waysimple";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private WaySimple() {
	}

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}

// Stand-in for DataFixerUpper's JsonOps (not part of the mod): the stand-in codecs always read and
// write Gson's JsonElement, so this only names that format.
package com.mojang.serialization;

public final class JsonOps {
	public static final JsonOps INSTANCE = new JsonOps();

	private JsonOps() {
	}
}

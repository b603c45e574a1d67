// Stand-in for the game's KeyMapping (not part of the mod): a named binding that counts the
// presses of its key until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
	private final String name;
	private final Category category;
	private int key;
	private int clickCount;

	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		this.name = name;
		this.key = key;
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public Category getCategory() {
		return category;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public void click() {
		clickCount++;
	}

	public boolean consumeClick() {
		if (clickCount == 0) {
			return false;
		}
		clickCount--;
		return true;
	}

	/**
	 * A category's name is translated from key.category.NAMESPACE.PATH.
	 */
	public record Category(Identifier id) {
		public static Category register(Identifier id) {
			return new Category(id);
		}

		public String translationKey() {
			return "key.category." + id.namespace() + "." + id.path();
		}
	}
}

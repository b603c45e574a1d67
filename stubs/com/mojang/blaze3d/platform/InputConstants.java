// Stand-in for the game's InputConstants (not part of the mod). Key codes are the game's (GLFW):
// A is 65, 0 is 48, Space 32, Escape 256, Enter 257, Backspace 259, keypad Enter 335.
package com.mojang.blaze3d.platform;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class InputConstants {
	public static final Key UNKNOWN = new Key(-1);
	public static final int KEY_ESCAPE = 256;
	public static final int KEY_BACKSPACE = 259;
	private static final Map<String, Integer> CODES = new LinkedHashMap<>();

	static {
		for (char letter = 'A'; letter <= 'Z'; letter++) {
			CODES.put(String.valueOf(letter), (int) letter);
		}
		for (char digit = '0'; digit <= '9'; digit++) {
			CODES.put(String.valueOf(digit), (int) digit);
		}
		CODES.put("SPACE", 32);
		String[] fromEscape = {"ESCAPE", "ENTER", "TAB", "BACKSPACE"};
		for (int i = 0; i < fromEscape.length; i++) {
			CODES.put(fromEscape[i], KEY_ESCAPE + i);
		}
		String[] arrows = {"RIGHT", "LEFT", "DOWN", "UP"};
		for (int i = 0; i < arrows.length; i++) {
			CODES.put(arrows[i], 262 + i);
		}
		for (int f = 1; f <= 12; f++) {
			CODES.put("F" + f, f + 289);
		}
		CODES.put("KP_ENTER", 335);
	}

	private InputConstants() {
	}

	/**
	 * A key's name (a letter, a digit, ENTER, ESCAPE, BACKSPACE, TAB, SPACE, F1 to F12, RIGHT,
	 * LEFT, DOWN, UP, KP_ENTER) or its code; -1 for anything else.
	 */
	public static int keyCode(String name) {
		String key = name.toUpperCase(Locale.ROOT);
		Integer code = CODES.get(key);
		if (code != null) {
			return code;
		}
		return key.matches("\\d+") ? Integer.parseInt(key) : UNKNOWN.getValue();
	}

	public static String keyName(int code) {
		return CODES.entrySet().stream()
			.filter(entry -> entry.getValue() == code)
			.map(Map.Entry::getKey)
			.findFirst()
			.orElse(code < 0 ? "unbound" : Integer.toString(code));
	}

	public enum Type {
		KEYBOARD
	}

	public static final class Key {
		private final int value;

		private Key(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}

// Stand-in for the game's KeyEvent (not part of the mod): a key press, by its key code.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}

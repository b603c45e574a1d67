// Stand-in for the game's ResourceKey (not part of the mod): names a dimension.
package net.minecraft.resources;

public record ResourceKey(Identifier identifier) {
}

/*
 * Holds one waypoint (name, position, dimension, color, enabled flag) and defines two serializers
 * for it: a binary stream codec for network buffers and a field-keyed codec for data such as saved
 * files.
 */
package frost.waysimple.waypoint;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record WaypointEntry(String name, double x, double y, double z,
		String dimension, int color, boolean enabled) {

	/**
	 * Writes and reads each component in declaration order with no defaults, so both ends must use
	 * this same field order.
	 */
	public static final StreamCodec<ByteBuf, WaypointEntry> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8, WaypointEntry::name,
			ByteBufCodecs.DOUBLE, WaypointEntry::x,
			ByteBufCodecs.DOUBLE, WaypointEntry::y,
			ByteBufCodecs.DOUBLE, WaypointEntry::z,
			ByteBufCodecs.STRING_UTF8, WaypointEntry::dimension,
			ByteBufCodecs.INT, WaypointEntry::color,
			ByteBufCodecs.BOOL, WaypointEntry::enabled,
			WaypointEntry::new);

	/**
	 * Name, coordinates and dimension are required, while missing color or enabled fields decode
	 * as 0xFFFFFF and true.
	 */
	public static final Codec<WaypointEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.fieldOf("name").forGetter(WaypointEntry::name),
			Codec.DOUBLE.fieldOf("x").forGetter(WaypointEntry::x),
			Codec.DOUBLE.fieldOf("y").forGetter(WaypointEntry::y),
			Codec.DOUBLE.fieldOf("z").forGetter(WaypointEntry::z),
			Codec.STRING.fieldOf("dimension").forGetter(WaypointEntry::dimension),
			Codec.INT.optionalFieldOf("color", 0xFFFFFF).forGetter(WaypointEntry::color),
			Codec.BOOL.optionalFieldOf("enabled", true).forGetter(WaypointEntry::enabled)
	).apply(instance, WaypointEntry::new));

}

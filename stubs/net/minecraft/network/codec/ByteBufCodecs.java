// Stand-in for the game's ByteBufCodecs (not part of the mod): the plain values the mod sends.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;
import java.util.function.Function;

public final class ByteBufCodecs {
	/**
	 * The byte length as an int, then the UTF-8 bytes.
	 */
	public static final StreamCodec<ByteBuf, String> STRING_UTF8 = of(
		buffer -> buffer.readCharSequence(buffer.readInt(), StandardCharsets.UTF_8).toString(),
		(buffer, value) -> {
			byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
			buffer.writeInt(bytes.length);
			buffer.writeBytes(bytes);
		});
	public static final StreamCodec<ByteBuf, Double> DOUBLE = of(ByteBuf::readDouble, ByteBuf::writeDouble);
	public static final StreamCodec<ByteBuf, Integer> INT = of(ByteBuf::readInt, ByteBuf::writeInt);
	public static final StreamCodec<ByteBuf, Boolean> BOOL = of(ByteBuf::readBoolean, ByteBuf::writeBoolean);

	private ByteBufCodecs() {
	}

	private static <V> StreamCodec<ByteBuf, V> of(Function<ByteBuf, V> reader, BiConsumer<ByteBuf, V> writer) {
		return new StreamCodec<>() {
			@Override
			public V decode(ByteBuf buffer) {
				return reader.apply(buffer);
			}

			@Override
			public void encode(ByteBuf buffer, V value) {
				writer.accept(buffer, value);
			}
		};
	}
}

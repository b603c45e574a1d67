// Stand-in for the game's ByteBufCodecs (not part of the mod): the plain values the mod sends.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public final class ByteBufCodecs {
	/**
	 * The byte length as an int, then the UTF-8 bytes.
	 */
	public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
		@Override
		public String decode(ByteBuf buffer) {
			return buffer.readCharSequence(buffer.readInt(), StandardCharsets.UTF_8).toString();
		}

		@Override
		public void encode(ByteBuf buffer, String value) {
			byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
			buffer.writeInt(bytes.length);
			buffer.writeBytes(bytes);
		}
	};

	public static final StreamCodec<ByteBuf, Double> DOUBLE = new StreamCodec<>() {
		@Override
		public Double decode(ByteBuf buffer) {
			return buffer.readDouble();
		}

		@Override
		public void encode(ByteBuf buffer, Double value) {
			buffer.writeDouble(value);
		}
	};

	public static final StreamCodec<ByteBuf, Integer> INT = new StreamCodec<>() {
		@Override
		public Integer decode(ByteBuf buffer) {
			return buffer.readInt();
		}

		@Override
		public void encode(ByteBuf buffer, Integer value) {
			buffer.writeInt(value);
		}
	};

	public static final StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
		@Override
		public Boolean decode(ByteBuf buffer) {
			return buffer.readBoolean();
		}

		@Override
		public void encode(ByteBuf buffer, Boolean value) {
			buffer.writeBoolean(value);
		}
	};

	private ByteBufCodecs() {
	}
}

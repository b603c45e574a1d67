// Stand-in for DataFixerUpper's MapCodec (not part of the mod): one named field of a JSON object,
// required unless it has a default.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public final class MapCodec<A> {
	private final String name;
	private final Codec<A> codec;
	private final A defaultValue;

	MapCodec(String name, Codec<A> codec, A defaultValue) {
		this.name = name;
		this.codec = codec;
		this.defaultValue = defaultValue;
	}

	/**
	 * A missing optional field gives its default; one that fails gives an error with the default
	 * as the partial value.
	 */
	public DataResult<A> decode(JsonObject input) {
		JsonElement element = input.get(name);
		if (element == null) {
			return defaultValue != null
				? DataResult.success(defaultValue)
				: DataResult.error("No key " + name + " in " + input, null);
		}
		DataResult<A> decoded = codec.decode(element);
		if (decoded.error().isPresent()) {
			String error = name + ": " + decoded.error().get();
			return DataResult.error(error, decoded.resultOrPartial(message -> { }).orElse(defaultValue));
		}
		return decoded;
	}

	public void encode(A value, JsonObject output) {
		output.add(name, codec.encode(value));
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return new RecordCodecBuilder<>(this, getter);
	}
}

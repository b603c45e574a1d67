// Stand-in for DataFixerUpper's Codec (not part of the mod): decodes from and encodes to Gson's
// JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Function;
import java.util.function.Predicate;

public interface Codec<A> {
	Codec<String> STRING = primitive("a string", JsonPrimitive::isString, JsonElement::getAsString, JsonPrimitive::new);
	Codec<Double> DOUBLE = primitive("a number", JsonPrimitive::isNumber, JsonElement::getAsDouble, JsonPrimitive::new);
	Codec<Integer> INT = primitive("a number", JsonPrimitive::isNumber, JsonElement::getAsInt, JsonPrimitive::new);
	Codec<Boolean> BOOL = primitive("a boolean", JsonPrimitive::isBoolean, JsonElement::getAsBoolean, JsonPrimitive::new);

	DataResult<A> decode(JsonElement input);

	JsonElement encode(A value);

	/**
	 * The ops argument is ignored and the input is always read as Gson JSON, unlike
	 * DataFixerUpper, where parse reads through the DynamicOps it is given.
	 */
	default DataResult<A> parse(JsonOps ops, JsonElement input) {
		return decode(input);
	}

	/**
	 * Encoding always succeeds in this stub, whereas DataFixerUpper's encodeStart returns a
	 * DataResult that can carry an error.
	 */
	default DataResult<JsonElement> encodeStart(JsonOps ops, A value) {
		return DataResult.success(encode(value));
	}

	/**
	 * Elements that fail are left out of the partial result, and their errors are joined.
	 */
	default Codec<List<A>> listOf() {
		Codec<A> element = this;
		return of(input -> {
			if (!input.isJsonArray()) {
				return DataResult.error("Not a list: " + input, null);
			}
			List<A> values = new ArrayList<>();
			StringJoiner errors = new StringJoiner("; ");
			for (JsonElement item : input.getAsJsonArray()) {
				DataResult<A> decoded = element.decode(item);
				decoded.result().ifPresent(values::add);
				decoded.error().ifPresent(errors::add);
			}
			return errors.length() == 0 ? DataResult.success(values) : DataResult.error(errors.toString(), values);
		}, values -> {
			JsonArray array = new JsonArray();
			values.forEach(value -> array.add(element.encode(value)));
			return array;
		});
	}

	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
		return of(input -> {
			if (!input.isJsonObject()) {
				return DataResult.error("Not a map: " + input, null);
			}
			Map<K, V> values = new LinkedHashMap<>();
			StringJoiner errors = new StringJoiner("; ");
			for (Map.Entry<String, JsonElement> entry : input.getAsJsonObject().entrySet()) {
				DataResult<K> key = keyCodec.decode(new JsonPrimitive(entry.getKey()));
				DataResult<V> value = valueCodec.decode(entry.getValue());
				if (key.result().isPresent() && value.result().isPresent()) {
					values.put(key.result().get(), value.result().get());
				}
				key.error().ifPresent(errors::add);
				value.error().ifPresent(errors::add);
			}
			return errors.length() == 0 ? DataResult.success(values) : DataResult.error(errors.toString(), values);
		}, values -> {
			JsonObject object = new JsonObject();
			values.forEach((key, value) -> object.add(keyCodec.encode(key).getAsString(), valueCodec.encode(value)));
			return object;
		});
	}

	default MapCodec<A> fieldOf(String name) {
		return new MapCodec<>(name, this, null);
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return new MapCodec<>(name, this, defaultValue);
	}

	static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder, Function<A, JsonElement> encoder) {
		return new Codec<>() {
			@Override
			public DataResult<A> decode(JsonElement input) {
				return decoder.apply(input);
			}

			@Override
			public JsonElement encode(A value) {
				return encoder.apply(value);
			}
		};
	}

	private static <A> Codec<A> primitive(String kind, Predicate<JsonPrimitive> accepts, Function<JsonElement, A> reader, Function<A, JsonElement> writer) {
		return of(input -> input.isJsonPrimitive() && accepts.test(input.getAsJsonPrimitive())
			? DataResult.success(reader.apply(input))
			: DataResult.error("Not " + kind + ": " + input, null), writer);
	}
}

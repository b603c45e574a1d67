// Stand-in for DataFixerUpper's RecordCodecBuilder (not part of the mod): builds a codec for a
// record from its fields, each read from and written to one key of a JSON object.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function7;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.StringJoiner;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
	private final MapCodec<F> field;
	private final Function<O, F> getter;

	public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
		this.field = field;
		this.getter = getter;
	}

	public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
		return builder.apply(new Instance<>());
	}

	/**
	 * The record is built when every field has a value, even a partial one; any field error makes
	 * the whole result an error, with that record as its partial value.
	 */
	@SuppressWarnings("unchecked")
	private static <O> Codec<O> record(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
		return Codec.of(input -> {
			if (!input.isJsonObject()) {
				return DataResult.error("Not an object: " + input, null);
			}
			Object[] values = new Object[fields.size()];
			StringJoiner errors = new StringJoiner("; ");
			boolean complete = true;
			for (int i = 0; i < values.length; i++) {
				DataResult<?> decoded = fields.get(i).field.decode(input.getAsJsonObject());
				decoded.error().ifPresent(errors::add);
				values[i] = decoded.resultOrPartial(message -> { }).orElse(null);
				complete &= values[i] != null;
			}
			O value = complete ? constructor.apply(values) : null;
			return errors.length() == 0 ? DataResult.success(value) : DataResult.error(errors.toString(), value);
		}, value -> {
			JsonObject object = new JsonObject();
			for (RecordCodecBuilder<O, ?> field : fields) {
				((RecordCodecBuilder<O, Object>) field).field.encode(field.getter.apply(value), object);
			}
			return object;
		});
	}

	/**
	 * This stub has group overloads only for four, five or seven fields, while DataFixerUpper's
	 * Instance has them for one to sixteen.
	 */
	public static final class Instance<O> {
		public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
				RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
			return new P4<>(List.of(f1, f2, f3, f4));
		}

		public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
				RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5) {
			return new P5<>(List.of(f1, f2, f3, f4, f5));
		}

		public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> f1,
				RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4,
				RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7) {
			return new P7<>(List.of(f1, f2, f3, f4, f5, f6, f7));
		}
	}

	@SuppressWarnings("unchecked")
	public record P4<O, T1, T2, T3, T4>(List<RecordCodecBuilder<O, ?>> fields) {
		/**
		 * The instance argument is ignored here, unlike DataFixerUpper, where apply uses it as the
		 * applicative that combines the fields' results.
		 */
		public Codec<O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> constructor) {
			return record(fields, v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
		}
	}

	@SuppressWarnings("unchecked")
	public record P5<O, T1, T2, T3, T4, T5>(List<RecordCodecBuilder<O, ?>> fields) {
		public Codec<O> apply(Instance<O> instance, Function5<T1, T2, T3, T4, T5, O> constructor) {
			return record(fields, v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
		}
	}

	@SuppressWarnings("unchecked")
	public record P7<O, T1, T2, T3, T4, T5, T6, T7>(List<RecordCodecBuilder<O, ?>> fields) {
		public Codec<O> apply(Instance<O> instance, Function7<T1, T2, T3, T4, T5, T6, T7, O> constructor) {
			return record(fields, v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6]));
		}
	}
}

// Stand-in for DataFixerUpper's DataResult (not part of the mod): a value, an error, or an error
// beside the partial value that could still be read.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;

public final class DataResult<R> {
	private final R value;
	private final String error;

	private DataResult(R value, String error) {
		this.value = value;
		this.error = error;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	public static <R> DataResult<R> error(String error, R partial) {
		return new DataResult<>(partial, error);
	}

	public Optional<R> result() {
		return error == null ? Optional.ofNullable(value) : Optional.empty();
	}

	public Optional<String> error() {
		return Optional.ofNullable(error);
	}

	/**
	 * Reports the error, if any, and returns the result or else the partial value.
	 */
	public Optional<R> resultOrPartial(Consumer<String> onError) {
		if (error != null) {
			onError.accept(error);
		}
		return Optional.ofNullable(value);
	}
}

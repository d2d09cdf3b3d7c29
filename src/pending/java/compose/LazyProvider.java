/*
 * Provider that wraps its block with wv.n_2.b and returns that wrapper's getValue() from a,
 * ignoring the map argument.
 */
package compose;

import org.jetbrains.annotations.NotNull;

import compose.o3_2;

public final class LazyProvider<T> implements o3_2<T> {

	@NotNull
	public final wv.w lazyValue;

	public LazyProvider(@NotNull lw.a_2<? extends T> lazyValue) {
		this.lazyValue = wv.n_2.b(lazyValue);
	}


	@Override
	public final T a(@NotNull PersistentMap map) {
		return (T) lazyValue.getValue();
	}
}

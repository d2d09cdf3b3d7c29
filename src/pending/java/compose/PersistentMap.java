/*
 * Map type that also serves as CompositionLocals, adding getEntry for a key and provider and a
 * builder() accessor.
 */
package compose;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import compose.e2_2;
import compose.o3_2;

public interface PersistentMap extends Map, mw.a_2, CompositionLocals {

	@NotNull
	d0.n_2 getEntry(@NotNull e2_2 key, @NotNull o3_2 provider);

	@NotNull
	d0.n_2.a_2 builder();
}

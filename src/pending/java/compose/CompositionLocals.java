/*
 * Interface whose DEFAULTS constant is a singleton Defaults object that exposes d0.n_2.d as
 * DEFAULT_INSTANCE.
 */
package compose;

import org.jetbrains.annotations.NotNull;

public interface CompositionLocals {

	@NotNull
	Defaults DEFAULTS = Defaults.INSTANCE;

	final class Defaults {

		public static final Defaults INSTANCE;
		@NotNull
		public static final d0.n_2 DEFAULT_INSTANCE;

		static {
			INSTANCE = new Defaults();
			DEFAULT_INSTANCE = d0.n_2.d;
		}
	}
}

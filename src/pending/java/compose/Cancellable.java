/*
 * Declares cancel() and holds a shared POOL created with argument 10.
 */
package compose;

import org.jetbrains.annotations.NotNull;

public interface Cancellable {

	void cancel();

	final class Pools {

		@NotNull
		public static final unnamed.b_2 POOL = new unnamed.b_2(10);
	}
}

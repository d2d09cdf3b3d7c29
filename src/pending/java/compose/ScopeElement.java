/*
 * Context element whose default key is the shared Key.INSTANCE_KEY singleton; runInScope takes a
 * block and a completion continuation.
 */
package compose;

import org.jetbrains.annotations.NotNull;

public interface ScopeElement extends aw.h.a_2 {

	@Override
	@NotNull
	default aw.h.b_2<?> getKey() {
		return Key.INSTANCE_KEY;
	}

	Object runInScope(@NotNull lw.l_2 block, @NotNull cw.c_2 completion);

	final class Key implements aw.h.b_2<ScopeElement> {
		public static final Key INSTANCE_KEY = new Key();
	}
}

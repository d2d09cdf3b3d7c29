/*
 * Fetches a list from SharedPools.stackPool, creating one and passing it to pool.b when the pool
 * yields null, and wraps a value in a w1_2 with n3_2.a.
 */
package compose;

import org.jetbrains.annotations.NotNull;

import unnamed.q0$e;

import compose.k0_2;
import compose.n3_2;
import compose.w1_2;

public final class ComposerUtils {

	@NotNull
	public static final q0$e<k0_2> pooledList() {
		d0.q_2<q0$e<k0_2>> pool = SharedPools.stackPool;
		q0$e<k0_2> list = pool.a();
		if (list == null) {
			list = new q0$e<>(new k0_2[0]);
			pool.b(list);
		}

		return list;
	}

	public static w1_2 createState(Object value) {
		return new w1_2<>(value, n3_2.a);
	}

}

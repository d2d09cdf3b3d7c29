/*
 * Two static d0.q_2 instances: one typed for d0.l_2 objects and one for the lists that
 * ComposerUtils.pooledList draws from.
 */
package compose;

import org.jetbrains.annotations.NotNull;

import unnamed.q0$e;

import compose.k0_2;

public final class SharedPools {

	@NotNull
	public static final d0.q_2<d0.l_2> compositionPool = new d0.q_2<>();
	@NotNull
	public static final d0.q_2<q0$e<k0_2>> stackPool = new d0.q_2<>();
}

/*
 * Read observer that rejects a read of the derived state itself and records each h0.x it reads in
 * scope, at depth snapshot.a minus scopeIndex.
 */
package compose;

import compose.i0_2;

public final class DerivedStateObserver implements lw.l_2 {

	public final i0_2 derivedState;
	public final d0.l_2 snapshot;
	public final t.z_2 scope;
	public final int scopeIndex;

	public DerivedStateObserver(i0_2 derivedState, d0.l_2 snapshot, t.z_2 scope, int scopeIndex) {
		this.derivedState = derivedState;
		this.snapshot = snapshot;
		this.scope = scope;
		this.scopeIndex = scopeIndex;
	}


	@Override
	public final Object invoke(Object o) {
		if (o == derivedState) {
			throw new IllegalStateException("A derived state calculation cannot read itself");
		}

		if (o instanceof h0.x) {
			int depth = snapshot.a - scopeIndex;
			t.z_2 reads = scope;
			int slot = reads.c(o);
			int previous = Integer.MAX_VALUE;
			if (slot >= 0) {
				previous = reads.c[slot];
			}
			// Passes the smaller of the new depth and the value in the slot found by reads.c(o).
			// For example, a new depth of 3 against a stored 1 passes 1. With no slot, MAX_VALUE
			// lets the new depth win.
			reads.f(Math.min(depth, previous), o);
		}

		return wv.j0_2.a;
	}
}

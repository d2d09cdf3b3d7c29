/*
 * Holds an owner; requireOwner calls getClass() on it, which throws NullPointerException when
 * owner is null.
 */
package compose;

import org.jetbrains.annotations.NotNull;

import compose.u;

public final class PrecomposeHolder {

	@NotNull
	public final u owner;

	public PrecomposeHolder(u owner) {
		this.owner = owner;
	}


	public final void requireOwner() {
		owner.getClass();
	}
}

/*
 * Declares what a composer exposes: recording values and effects, tracking and releasing scopes,
 * applying, abandoning or late-applying changes, invalidating, recomposing and checking
 * consistency. delegate runs block with a parent Composer and a compound key hash and returns the
 * block's result.
 */
package compose;

import java.util.ArrayList;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import unnamed.q0$g;

import compose.g1_2;
import compose.k2_2;
import compose.t_2;

public interface Composer extends t_2 {

	void recordValue(@NotNull Object value);

	void addScope(@NotNull g1_2 scope);

	void applyChanges();

	boolean isComposing();

	boolean observesAnyOf(@NotNull Set<? extends Object> values);

	void addInvalidations(@NotNull ArrayList invalidations);

	void recordChanges(@NotNull q0$g values);

	<R> R delegate(Composer parentContext, int compoundKeyHash, @NotNull lw.a_2<? extends R> block);

	void applyLateChanges();

	void releaseScope(@NotNull k2_2 recomposeScope);

	void recordEffect(@NotNull Object effect);

	void abandonChanges();

	void invalidateAll();

	boolean recompose();

	void verifyConsistent();
}

/*
 * Bundles the objects one composition works with: its composer, slot table, anchor, parent map,
 * key, holder and child contexts. Every field is final except pending. pending is declared as
 * Object, but the constructor accepts only a List, and children accepts only an ArrayList.
 */
package compose;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import compose.x2_2;

public final class CompositionContext {

	@NotNull
	public final ParamHolder<Object> ref;
	public final Object key;
	@NotNull
	public final Composer composer;
	@NotNull
	public final x2_2 slotTable;
	@NotNull
	public final Anchor observers;
	@NotNull
	public Object pending;
	@NotNull
	public final PersistentMap parentRef;
	public final List<CompositionContext> children;

	public CompositionContext(@NotNull ParamHolder ref, Object key, @NotNull Composer composer,
								@NotNull x2_2 slotTable, @NotNull Anchor observers,
								@NotNull List pending, @NotNull PersistentMap parentRef, ArrayList children) {
		this.ref = ref;
		this.key = key;
		this.composer = composer;
		this.slotTable = slotTable;
		this.observers = observers;
		this.pending = pending;
		this.parentRef = parentRef;
		this.children = children;
	}
}

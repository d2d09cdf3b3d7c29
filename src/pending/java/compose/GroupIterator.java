/*
 * Read-only iterator over the entries of table.a that turns each entry into a view object. An
 * Anchor entry yields a y2_2 over slots at the anchor's location, carrying the modCount captured
 * from slots.h at construction. A t0_2 entry yields a j3_2 keyed by an s2_2 built from keys and
 * the entry's index. Any other entry, including the null read when table.a is null, ends in s_2.b
 * and a thrown wv.j_2.
 */
package compose;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import compose.j3_2;
import compose.s2_2;
import compose.s_2;
import compose.t0_2;
import compose.x2_2;
import compose.y2_2;

public final class GroupIterator implements Iterator<Object>, mw.a_2 {

	@NotNull
	public final x2_2 slots;
	public final int groupKey;
	@NotNull
	public final t0_2 table;
	@NotNull
	public final ij.f_2 keys;
	public final int modCount;
	public int index;

	public GroupIterator(@NotNull x2_2 slots, int groupKey, @NotNull t0_2 table, @NotNull ij.f_2 keys) {
		this.slots = slots;
		this.groupKey = groupKey;
		this.table = table;
		this.keys = keys;
		modCount = slots.h;
	}


	@Override
	public final boolean hasNext() {
		ArrayList<Object> groups = table.a;
		return (groups != null && index < groups.size());
	}

	@Override
	public final Object next() {
		ArrayList<Object> groups = table.a;
		Object o;
		if (groups != null) {
			o = groups.get(index++);
		} else {
			o = null;
		}

		if (o instanceof Anchor) {
			int location = ((Anchor) o).location;
			x2_2 source = slots;
			int modCount = this.modCount;
			return new y2_2(source, location, modCount);
		}

		if (!(o instanceof t0_2)) {
			s_2.b("Unexpected group information structure");
			throw new wv.j_2();
		}
		t0_2 group = (t0_2) o;
		// index was already advanced by next(), so index - 1 is the position of the entry just
		// read.
		int i = index - 1;
		ij.f_2 parentKeys = keys;
		s2_2 key = new s2_2(parentKeys, i);
		int parentKey = groupKey;
		return new j3_2(slots, parentKey, group, key);
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}
}

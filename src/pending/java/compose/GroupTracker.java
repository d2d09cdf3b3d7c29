/*
 * Indexes a list of y0_2 entries by key c. For each entry it stores an r0_2 with the entry's list
 * position, its running node offset and its node count d. updateSize changes one group's size and
 * shifts, by the difference, the offset of every other group at or after that group's start. A
 * shift that would make an offset negative is skipped. updateSize returns false only when the key
 * is unknown.
 */
package compose;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import compose.c2_2;
import compose.r0_2;
import compose.y0_2;
import compose.z1_2;

public final class GroupTracker {

	@NotNull
	public final ArrayList entries;
	public final int startIndex;
	public int index;
	@NotNull
	public final ArrayList used;
	@NotNull
	public final t.u<r0_2> groups;
	@NotNull
	public final wv.w lazyKeys;

	public GroupTracker(int startIndex, @NotNull ArrayList entries) {
		this.entries = entries;
		this.startIndex = startIndex;
		if (startIndex < 0) {
			c2_2.a("Invalid start index");
		}
		used = new ArrayList<>();
		t.u<r0_2> map = new t.u<>();
		int count = entries.size();
		int offset = 0;

		for (int i = 0; i < count; i++) {
			y0_2 entry = (y0_2) this.entries.get(i);
			int key = entry.c;
			int nodes = entry.d;
			map.g(key, new r0_2(i, offset, nodes));
			// Offsets accumulate the node counts; for example, counts 2, 3 and 1 give offsets 0, 2
			// and 5.
			offset += nodes;
		}
		groups = map;
		lazyKeys = wv.n_2.b(new z1_2(0, this));
	}


	public final boolean updateSize(int key, int size) {
		t.i map = groups;
		r0_2 group = (r0_2) map.b(key);
		if (group != null) {
			int start = group.b;
			int delta = size - group.c;
			group.c = size;
			if (delta != 0) {
				Object[] values = map.c;
				long[] metadata = map.a;
				int lastIndex = metadata.length - 2;
				if (lastIndex >= 0) {
					int i = 0;
					// Walks the map's control bytes; a byte below 128 marks a filled slot
					while (true) {
						long slot = metadata[i];
						if ((~slot << 7 & slot & 0x8080808080808080L) != -9187201950435737472L) {
							// count is 8 for every word except the last, where it is 7. At i equal
							// to lastIndex, ~(i - lastIndex) is ~0 = -1, and -1 >>> 31 is 1; for
							// smaller i the shift yields 0.
							int count = 8 - (~(i - lastIndex) >>> 31);
							for (int j = 0; j < count; j++) {
								if ((0xffL & slot) < 128L) {
									r0_2 other = (r0_2) values[(i << 3) + j];
									if (other.b >= start && !other.equals(group)) {
										int moved = other.b + delta;
										if (moved >= 0) {
											other.b = moved;
										}
									}
								}
								slot >>= 8;
							}
							if (count != 8) {
								return true;
							}
						}
						if (i == lastIndex) {
							return true;
						}
						i++;
					}
				}
			}
			return true;
		}
		return false;
	}
}

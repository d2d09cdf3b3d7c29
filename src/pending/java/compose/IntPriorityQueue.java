/*
 * Static helpers that keep a t.t_2 int list as a max-heap, with the largest value at index 0.
 * offer skips a value equal to the root or to the last element; otherwise it sifts the value up.
 * poll returns the root after removing every copy of it from the top, sifting the last element
 * down after each removal.
 */
package compose;

import unnamed.n0$d;

@kw.b_2
public final class IntPriorityQueue {

	public static final void offer(t.t_2 list, int value) {
		if (list.b != 0 && (list.b(0) == value || list.b(list.b - 1) == value)) {
			return;
		}
		int index = list.b;
		list.a(value);

		int parent;
		// Sifts the new value up past smaller parents
		for (; index > 0; index = parent) {
			// The parent of index i is (i + 1) / 2 - 1; for example, index 4 has parent 1 and
			// index 2 has parent 0.
			parent = (index + 1 >>> 1) - 1;
			int parentValue = list.b(parent);
			if (value <= parentValue) {
				break;
			}
			list.e(index, parentValue);
		}
		list.e(index, value);
	}

	public static final int poll(t.t_2 list) {
		int size = list.b;
		int top = list.b(0);

		// Removes every copy of the top value, sifting the last element down each time
		while (list.b != 0 && list.b(0) == top) {
			int lastIndex = list.b;
			if (lastIndex == 0) {
				n0$d.c("IntList is empty.");
				throw null;
			}
			int[] elements = list.a;
			lastIndex--;
			list.e(0, elements[lastIndex]);
			list.d(list.b - 1);
			int count = list.b;
			int half = count >>> 1;
			int index = 0;
			while (index < half) {
				int current = list.b(index);
				int right = (index + 1) * 2;
				int left = right - 1;
				int leftValue = list.b(left);
				if (right < count) {
					int rightValue = list.b(right);
					// Prefers the larger child; for example, under a current value of 5, a left
					// child 7 and a right child 9 make 9 swap up.
					if (rightValue > leftValue) {
						if (rightValue > current) {
							list.e(index, rightValue);
							list.e(right, current);
							index = right;
							continue;
						}
						break;
					}
				}
				if (leftValue <= current) {
					break;
				}
				list.e(index, leftValue);
				list.e(left, current);
				index = left;
			}
		}
		return top;
	}

}

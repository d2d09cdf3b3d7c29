/*
 * Open-addressing hash set with linear probing over a power-of-two table. add puts an element at
 * its spread-hash slot or the next free slot. It skips the element when an equal one is already in
 * the probe run, and doubles the table once size reaches three quarters of its length. backShift
 * removes the entry at a given slot, with the mask and table passed in, and closes the gap so
 * later probes still find their elements.
 */
package collections;

public final class OpenHashSet<T> {
    public int mask;
    public int size;
    public T[] table;
    public int threshold;

    public OpenHashSet(int capacity) {
        // Rounds capacity up to a power of two; for example, 10 gives 9 with 28 leading zeros, so
        // 1<<4 = 16, mask 15 and threshold 12.
        int powerOfTwo = 1 << (32 - Integer.numberOfLeadingZeros(capacity - 1));
        this.mask = powerOfTwo - 1;
        this.threshold = (int) (powerOfTwo * 0.75f);
        this.table = (T[]) new Object[powerOfTwo];
    }

    public final void add(io.reactivex.disposables.Disposable disposable) {
        T[] array = this.table;
        int i = this.mask;
        // Spread the hash with the golden-ratio multiplier before masking
        int index = disposable.hashCode() * (-1640531527);
        // Folds the high half of the product into the low half before masking, so small tables
        // still use the upper bits.
        int index2 = (index ^ (index >>> 16)) & i;
        T t = array[index2];
        probe:
        {
            // Slot taken: an equal element means it is already present; otherwise step forward,
            // wrapping through the mask, until an empty slot (insert there) or an equal element
            // (return).
            if (t != null) {
                if (t.equals(disposable)) {
                    return;
                }
                do {
                    index2 = (index2 + 1) & i;
                    t = array[index2];
                    if (t == null) {
                        break probe;
                    }
                } while (!t.equals(disposable));
                return;
            }
        }
        array[index2] = (T) disposable;
        int i2 = this.size + 1;
        this.size = i2;
        // Size reached the threshold: rehash every element into a table twice as long.
        if (i2 >= this.threshold) {
            T[] array2 = this.table;
            int length = array2.length;
            int i3 = length << 1;
            int i4 = i3 - 1;
            Object[] objArr = new Object[i3];
            // Counts down the live elements while scanning the old table from its end and skipping
            // nulls; each element goes to its new spread-hash slot or the next free slot after it.
            for (int i5 = this.size; i5 != 0; i5--) {
                do {
                    length--;
                    t = array2[length];
                } while (t == null);
                int t2 = t.hashCode() * (-1640531527);
                int i6 = (t2 ^ (t2 >>> 16)) & i4;
                if (objArr[i6] != null) {
                    do {
                        i6 = (i6 + 1) & i4;
                    } while (objArr[i6] != null);
                }
                objArr[i6] = array2[length];
            }
            this.mask = i4;
            this.threshold = (int) (i3 * 0.75f);
            this.table = (T[]) objArr;
        }
    }

    // Clears slot i and moves later entries of its probe chain back into the gap
    public final void backShift(int i, int i2, Object[] array) {
        // Lowers size first; the loop below only moves entries.
        this.size--;
        while (true) {
            int i3 = (i + 1) & i2;
            while (true) {
                Object t = array[i3];
                if (t != null) {
                    int t2 = t.hashCode() * (-1640531527);
                    int i4 = (t2 ^ (t2 >>> 16)) & i2;
                    // Leaves the entry at i3 in place when its home slot i4 lies cyclically in (i,
                    // i3], because moving it before its home would hide it; for example, with mask
                    // 7, gap 6, entry at 1 and home 0, it is skipped.
                    if (i <= i3 ? i < i4 && i4 <= i3 : i < i4 || i4 <= i3) {
                        i3 = (i3 + 1) & i2;
                    } else {
                        array[i] = t;
                        i = i3;
                        break;
                    }
                } else {
                    array[i] = null;
                    return;
                }
            }
        }
    }
}

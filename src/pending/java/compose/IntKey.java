/*
 * Key wrapping an int; two IntKeys are equal when their ints match, and the hash is key * 31.
 */
package compose;

public final class IntKey extends ij.f_2 {
	public final int key;

	public IntKey(int key) {
		super(5);
		this.key = key;
	}


	@Override
	public final boolean equals(Object o) {
		return o instanceof IntKey && ((IntKey) o).key == key;
	}

	@Override
	public final int hashCode() {
		return key * 31;
	}
}

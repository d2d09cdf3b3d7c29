/*
 * Declares a test of whether an old value and a new value count as equivalent.
 */
package compose;

public interface ValueEquality<T> {
	boolean equivalent(T oldValue, T newValue);
}

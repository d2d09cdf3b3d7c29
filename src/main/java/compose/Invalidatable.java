/*
 * Declares a single invalidate() callback that takes no arguments and returns nothing.
 */
package compose;

public interface Invalidatable {
	void invalidate();
}

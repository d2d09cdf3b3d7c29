/*
 * Declares edits on a tree of N nodes: descend, insert at an index, move, remove a range and
 * clear.
 */
package compose;

public interface NodeApplier<N> {

	void clear();

	void down(N child);

	void insertBottomUp(int index, N child);

	void insertTopDown(int index, N child);

	void move(int from, int to, int count);

	void removeRange(int index, int count);
}

/*
 * Groups a lock object with lists of pending writes and pending reads and an isActive flag; both
 * lists start empty and the flag starts true.
 */
package compose;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class SynchronizedBuffers {

	@NotNull
	public final Object lock = new Object();
	@NotNull
	public ArrayList pendingWrites;
	@NotNull
	public ArrayList pendingReads;
	public boolean isActive;

	public SynchronizedBuffers() {
		pendingWrites = new ArrayList<>();
		pendingReads = new ArrayList<>();
		isActive = true;
	}

}

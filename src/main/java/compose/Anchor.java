/*
 * Wraps a mutable int location and prints it after the default object string; Integer.MIN_VALUE
 * marks the anchor as invalid.
 */
package compose;

import org.jetbrains.annotations.NotNull;

public final class Anchor {

	public int location;

	public Anchor(int location) {
		this.location = location;
	}


	public final boolean isValid() {
		return location != Integer.MIN_VALUE;
	}

	@Override
	@NotNull
	public final String toString() {
		StringBuilder builder = new StringBuilder().append(super.toString()).append("{ location = ");
		return builder.append(location).append(" }").toString();
	}

}

/*
 * Serializable pair of a stream uid and its serialized event payload.
 */
package analytics;

import java.io.Serializable;

public final class Envelope implements Serializable {
	public String uid;
	public String payload;
}

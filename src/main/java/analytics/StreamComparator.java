/*
 * Compares queued requests only by envelope uid: it returns 0 when both are non-null with equal
 * uids and 1 in every other case, so it acts as an equality test rather than an ordering.
 */
package analytics;

import queue.QueuedRequest;

import java.util.Comparator;

public final class StreamComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        var first = (QueuedRequest) obj;
        var second = (QueuedRequest) obj2;
        if (first != null && second != null) {
            return !first.envelope.uid.equals(second.envelope.uid) ? 1: 0;
        }
        return 1;
    }
}

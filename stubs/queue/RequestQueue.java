package queue;

// Stand-in for the report queue of the Kantar streaming-measurement library (not served by any registry): holds
// reports while queueing is on, keeps only the newest one per stream at the tail, and sends them in order.

import analytics.BaseTracker;
import analytics.StreamComparator;

import dispatch.RequestTask;

import java.util.LinkedList;

public final class RequestQueue {
    public final LinkedList items = new LinkedList();
    public int maxSize = 100;
    private final BaseTracker tracker;

    public RequestQueue(BaseTracker tracker) {
        this.tracker = tracker;
    }

    /** Whether the last queued report is from the same stream as [request]. */
    public boolean matchesLast(QueuedRequest request) {
        return !items.isEmpty() && new StreamComparator().compare(items.getLast(), request) == 0;
    }

    public void evict(Object unused) {
        items.removeFirst();
    }

    public void onChanged() {
    }

    public void sendPending() {
        synchronized (items) {
            while (!items.isEmpty()) {
                QueuedRequest request = (QueuedRequest) items.removeFirst();
                tracker.executor.execute(new RequestTask(1, tracker, request.envelope.payload));
            }
        }
    }
}

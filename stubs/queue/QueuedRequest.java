package queue;

// Stand-in for a queued report of the Kantar streaming-measurement library (not served by any registry).

import analytics.Envelope;

public final class QueuedRequest {
    public Envelope envelope;
}

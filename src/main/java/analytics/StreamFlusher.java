/*
 * One pass that calls checkPosition on every registered stream while holding the tracker's streams
 * lock, so createStream, and finish when it runs off the main looper, wait until the pass ends.
 */
package analytics;

public final class StreamFlusher extends Thread {
    public final Tracker tracker;

    public StreamFlusher(Tracker tracker){
        super();
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        BaseTracker tracker = this.tracker;
        synchronized (tracker.streams) {
            var streams = (Stream2[]) tracker.streams.values().toArray(new Stream2[0]);
            for (var stream : streams) {
                stream.checkPosition();
            }
        }
    }
}

/*
 * Repeating send loop. Each run waits up to about 300 ms (30 polls of 10 ms) for the advertising
 * ID and calls send on every registered stream while holding the streams lock. It then reposts
 * itself on the tracker's streamHandler to run again 2000 ms later.
 */
package analytics;

public final class RefreshTask extends Thread {
    public final Tracker tracker;

    public RefreshTask(Tracker tracker){
        super();
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        if (!tracker.advertisingIdReady) {
            for (int i = 0; i < 30; ++i) {
                if (tracker.advertisingIdReady) {
                    break;
                }
                try {
                    sleep(10);
                } catch (Exception e) {
                    tracker.logError("asynchron wait: " + e.getMessage(), e);
                }
            }
        }
        BaseTracker tracker = this.tracker;
        synchronized (tracker.streams) {
            var streams = (Stream2[]) tracker.streams.values().toArray(new Stream2[0]);
            for (var stream : streams) {
                stream.send();
            }
        }
        // The task reposts itself on every run, so once it is posted it repeats every 2 s.
        this.tracker.streamHandler.postDelayed(this, 2000L);
    }
}

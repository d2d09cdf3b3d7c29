/*
 * Repeating heartbeat. Each run waits up to 30 polls of 10 ms for advertisingIdReady, hands a task
 * to the tracker's executor and reposts itself on heartbeatHandler after heartbeatInterval.
 */
package analytics;

import androidx.lifecycle.x;

public final class HeartbeatThread extends Thread {

    public final Tracker tracker;

    public HeartbeatThread(Tracker tracker){
        super();
        this.tracker = tracker;
    }

    @Override
    public final void run(){
        BaseTracker tracker = this.tracker;
        // The wait ends when the ID is ready or after about 300 ms; an interrupted sleep is only
        // logged.
        if (!tracker.advertisingIdReady) {
            for (int i = 0; i < 30; i++) {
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
        tracker.executor.execute(new x(3, tracker));
        tracker.heartbeatHandler.postDelayed(this, tracker.heartbeatInterval);
    }
}

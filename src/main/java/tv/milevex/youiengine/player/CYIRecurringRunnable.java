/*
 * Runs runAction repeatedly on a Handler while active, reposting itself after each run. The first
 * start posts an immediate run; a start while active only changes the interval used at the next
 * repost. stop lets the already-posted run do nothing and not repost.
 */
package tv.milevex.youiengine.player;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.Objects;

public abstract class CYIRecurringRunnable implements Runnable {
    public CYIRecurringRunnable(@NonNull Handler targetHandler) {
        Objects.requireNonNull(targetHandler);
        this.targetHandler = targetHandler;
    }

    private final Handler targetHandler;
    private boolean active = false;
    private long intervalMs = 0;

    public abstract void runAction();

    @Override
    public final synchronized void run(){
        if (active) {
            runAction();
            // The delay counts from the end of runAction, so each period is the action time plus
            // intervalMs.
            targetHandler.postDelayed(this, intervalMs);
        }
    }

    public synchronized void start(long intervalMs) {
        boolean wasActive = active;
        active = true;
        this.intervalMs = intervalMs;

        if (!wasActive) {
            targetHandler.removeCallbacks(this);
            targetHandler.post(this);
        }
    }

    public synchronized void stop() {
        active = false;
        intervalMs = 0;
    }

}

/*
 * Holds the Handler and Duration that a TimeoutRunnable uses to repost itself, plus the currently
 * pending runnable, which starts null.
 */
package ads.nonce;

import android.os.Handler;

import timing.Duration;

public final class TimeoutHandler
{
    public final Handler handlerPost;
    public final Duration timeout;
    public TimeoutRunnable pending;
    
    public TimeoutHandler(final Handler handlerPost, final Duration timeout) {
        this.pending = null;
        this.handlerPost = handlerPost;
        this.timeout = timeout;
    }
    
    /**
     * On finalization, a runnable that is still pending is removed from the Handler so it stops
     * reposting, and then the superclass finalizer runs.
     */
    @Override
    public final void finalize() throws Throwable {
        final TimeoutRunnable pending = this.pending;
        if (pending != null) {
            this.handlerPost.removeCallbacks(pending);
            this.pending = null;
        }
        super.finalize();
    }
}

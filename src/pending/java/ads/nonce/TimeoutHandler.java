package ads.nonce;

import com.google.android.gms.internal.pal.xj_2;

import timing.Duration;

public final class TimeoutHandler
{
    public final xj_2 handlerPost;
    public final Duration timeout;
    public TimeoutRunnable pending;
    
    public TimeoutHandler(final xj_2 handlerPost, final Duration timeout) {
        this.pending = null;
        this.handlerPost = handlerPost;
        this.timeout = timeout;
    }
    
    /**
     * Removes a still-pending TimeoutRunnable once this handler is collected. When that happens
     * depends on the garbage collector.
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

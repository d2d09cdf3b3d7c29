/*
 * Reports a timeout on every run: it sends error type 7 with the loader's current nonceValue, then
 * reposts itself after the handler's timeout. This repeats until the runnable is removed from the
 * Handler.
 */
package ads.nonce;

import com.google.android.gms.internal.cast.f0_2;
import android.os.Handler;


public final class TimeoutRunnable implements Runnable
{
    public final TimeoutHandler handler;
    public final f0_2 loader;
    
    public TimeoutRunnable(final TimeoutHandler handler, final f0_2 loader) {
        this.handler = handler;
        this.loader = loader;
    }
    
    @Override
    public final void run() {
        final NonceLoader nonceLoader = (NonceLoader)this.loader.b;
        final String nonceValue = nonceLoader.nonceValue;
        // While nonceValue is still null, the report carries the text "null".
        nonceLoader.errorReporter.reportError(7, nonceValue);
        final TimeoutHandler handler = this.handler;
        final Handler handlerPost = handler.handlerPost;
        handlerPost.postDelayed(this, handler.timeout.millis);
    }
}

/*
 * Holds the state of one nonce load: the context, executor, load task, error reporter and the
 * string passed as correlator. It also holds a mutable nonceValue that starts null and a started
 * flag that starts false. TimeoutRunnable reads nonceValue and errorReporter from here when it
 * fires.
 */
package ads.nonce;

import android.content.Context;

import androidx.annotation.NonNull;

import android.os.Handler;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutorService;

import timing.Duration;

public final class NonceLoader
{
    public final ExecutorService executor;
    public String nonceValue;
    public final NonceErrorReporter errorReporter;
    public final TimeoutHandler timeoutHandler;
    public static final Duration shortTimeout;
    public static final Duration longTimeout;
    public final Task loadTask;
    public final Context context;
    public final String correlator;
    public boolean started;
    
    static {
        shortTimeout = new Duration(3000L);
        longTimeout = new Duration(5000L);
    }
    
    public NonceLoader(@NonNull final Context context, @NonNull final Handler handlerPost, @NonNull final ExecutorService executor, @NonNull final Task loadTask, @NonNull final NonceErrorReporter errorReporter, @NonNull final String correlator) {
        this.nonceValue = null;
        this.started = false;
        this.context = context;
        this.executor = executor;
        this.loadTask = loadTask;
        this.errorReporter = errorReporter;
        // The timeout handler posts on the given Handler using the 5000 ms longTimeout, so a
        // TimeoutRunnable tied to it reposts every 5 seconds.
        this.timeoutHandler = new TimeoutHandler(handlerPost, NonceLoader.longTimeout);
        this.correlator = correlator;
    }
}

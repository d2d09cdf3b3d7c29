package ads.nonce;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.pal.nk_2;
import com.google.android.gms.internal.pal.wk_2;

public final class NonceErrorReporter
{
    public final EventLogger logger;
    public final String correlator;
    
    public NonceErrorReporter(@NonNull final EventLogger logger, @NonNull final String correlator) {
        this.logger = logger;
        this.correlator = correlator;
    }
    
    /**
     * et is eventType minus one, so event 7 is sent as "6". dt is always "4", and a null message
     * is sent as the text "null".
     */
    public final void reportError(@NonNull final int eventType, final String message) {
        final nk_2 params = new nk_2();
        params.a("dt", String.valueOf(4));
        params.a("et", String.valueOf(eventType - 1));
        params.a("asscs_correlator", this.correlator);
        params.a("ms", message == null ? "null" : message);
        final wk_2 event = params.c();
        this.logger.log("asscs", "116", event);
    }
}

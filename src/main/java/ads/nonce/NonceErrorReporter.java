/*
 * Sends one error event per reportError call through the EventLogger, tagging each event with the
 * correlator fixed at construction.
 */
package ads.nonce;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableMap;

public final class NonceErrorReporter
{
    public final EventLogger logger;
    public final String correlator;
    
    public NonceErrorReporter(@NonNull final EventLogger logger, @NonNull final String correlator) {
        this.logger = logger;
        this.correlator = correlator;
    }
    
    public final void reportError(@NonNull final int eventType, final String message) {
        final ImmutableMap.Builder<String, String> params = ImmutableMap.builder();
        params.put("dt", String.valueOf(4));
        // The logged code is one less than eventType, so the 7 passed by TimeoutRunnable is sent
        // as "6".
        params.put("et", String.valueOf(eventType - 1));
        params.put("asscs_correlator", this.correlator);
        // A null message is sent as the text "null". The four keys are distinct, so buildOrThrow
        // cannot fail on duplicates.
        params.put("ms", message == null ? "null" : message);
        final ImmutableMap<String, String> event = params.buildOrThrow();
        this.logger.log("asscs", "116", event);
    }
}

/*
 * Implements both members of EnforcementSession.Suppress, where onSuppress only writes a fixed
 * info log line and onSuppressed is the second.
 */
package seltevia.callbacks;

import android.util.Log;

import challenge.EnforcementSession;

public final class SuppressCallbackLogger implements EnforcementSession.Suppress {
    @Override
    public final void onSuppress() {
        Log.i("SelteviaChallenge", "onSuppress Callback Triggered. Note: Deprecated in SDK v2.13.0.");
    }

    @Override
    public final void onSuppressed() {
        throw null;
    }
}

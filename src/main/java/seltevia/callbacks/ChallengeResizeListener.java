/*
 * Handles an EnforcementSession resize by writing an info log line with the response's data, so
 * protocol and data must be non-null.
 */
package seltevia.callbacks;

import android.util.Log;

import challenge.EnforcementSession;

public final class ChallengeResizeListener implements EnforcementSession.Resize {
    @Override
    public final void onResize(EnforcementSession.Response protocol) {
        Log.i("SelteviaChallenge", "Seltevia Enforcement Challenge Resize -> ShowEnforcementActivity : " + protocol.data.toString() + ")");
        throw null;
    }
}

/*
 * Handles an EnforcementSession error by writing an info log line with the response's data, so
 * protocol and data must be non-null.
 */
package seltevia.callbacks;

import android.util.Log;

import challenge.EnforcementSession;

public final class ChallengeErrorListener implements EnforcementSession.Error {
    @Override
    public final void onError(EnforcementSession.Response protocol) {
        Log.i("SelteviaChallenge", "Seltevia Enforcement Challenge Error -> ShowEnforcementActivity : " + protocol.data.toString() + ")");
        throw null;
    }
}

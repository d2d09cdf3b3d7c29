/*
 * Handles a completed EnforcementSession by writing an info log line with the response's data, so
 * protocol and its data must be non-null.
 */
package seltevia.callbacks;

import android.util.Log;

import challenge.EnforcementSession;

public final class ChallengeCompletedListener implements EnforcementSession.Completed {
    @Override
    public final void onCompleted(EnforcementSession.Response protocol) {
        Log.i("SelteviaChallenge", "Seltevia Enforcement Challenge Completed -> ShowEnforcementActivity : " + protocol.data.toString() + ")");
        throw null;
    }
}

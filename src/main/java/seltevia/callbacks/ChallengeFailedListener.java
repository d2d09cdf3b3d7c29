/*
 * Handles a failed EnforcementSession by writing an info log line with the response's data, so
 * protocol and data must be non-null.
 */
package seltevia.callbacks;

import android.util.Log;

import challenge.EnforcementSession;

public final class ChallengeFailedListener implements EnforcementSession.Failed {
    @Override
    public final void onFailed(EnforcementSession.Response protocol) {
        Log.i("SelteviaChallenge", "Seltevia Enforcement Challenge Fail -> ShowEnforcementActivity : " + protocol.data.toString() + ")");
        throw null;
    }
}

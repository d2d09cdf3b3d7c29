/*
 * Implements both callbacks of EnforcementSession.Shown, where onShown only writes a fixed info
 * log line and onReady is the second member.
 */
package seltevia.callbacks;

import android.util.Log;

import challenge.EnforcementSession;

public final class ChallengeShownLogger implements EnforcementSession.Shown {
    @Override
    public final void onShown() {
        Log.i("SelteviaChallenge", "Seltevia Enforcement Challenge -> MainActivity : OnShown() - Deprecated since Seltevia SDK v2.13.0");
    }

    @Override
    public final void onReady() {
        throw null;
    }
}

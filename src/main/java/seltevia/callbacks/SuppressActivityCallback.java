/*
 * Handles the suppress event of an EnforcementSession, keeping the ShowEnforcementActivity given
 * to its constructor in a public final field for later use.
 */
package seltevia.callbacks;

import com.telvovan.sdk.activities.ShowEnforcementActivity;

import challenge.EnforcementSession;

public final class SuppressActivityCallback implements EnforcementSession.Suppress {
    public final ShowEnforcementActivity activity;

    public SuppressActivityCallback(ShowEnforcementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuppress() {
        throw null;
    }
}

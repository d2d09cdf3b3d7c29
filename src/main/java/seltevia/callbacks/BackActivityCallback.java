/*
 * Handles the back event of an EnforcementSession, keeping the ShowEnforcementActivity given to
 * its constructor in a public final field.
 */
package seltevia.callbacks;

import com.telvovan.sdk.activities.ShowEnforcementActivity;

import challenge.EnforcementSession;

public final class BackActivityCallback implements EnforcementSession.Back {
    public final ShowEnforcementActivity activity;

    public BackActivityCallback(ShowEnforcementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBack() {
        throw null;
    }
}

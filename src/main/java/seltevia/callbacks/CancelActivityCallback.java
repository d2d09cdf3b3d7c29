/*
 * Handles the cancel event of an EnforcementSession, keeping the ShowEnforcementActivity given to
 * its constructor in a public final field.
 */
package seltevia.callbacks;

import com.telvovan.sdk.activities.ShowEnforcementActivity;

import challenge.EnforcementSession;

public final class CancelActivityCallback implements EnforcementSession.Cancel {
    public final ShowEnforcementActivity activity;

    public CancelActivityCallback(ShowEnforcementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        throw null;
    }
}

/*
 * Handles the hide event of an EnforcementSession, keeping the ShowEnforcementActivity given to
 * its constructor in a public final field.
 */
package seltevia.callbacks;

import com.telvovan.sdk.activities.ShowEnforcementActivity;

import challenge.EnforcementSession;

public final class HideActivityCallback implements EnforcementSession.Hide {
    public final ShowEnforcementActivity activity;

    public HideActivityCallback(ShowEnforcementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHide() {
        throw null;
    }
}

/*
 * Handles the close event of an EnforcementSession, keeping the ShowEnforcementActivity given to
 * its constructor in a public final field.
 */
package seltevia.callbacks;

import com.telvovan.sdk.activities.ShowEnforcementActivity;

import challenge.EnforcementSession;

public final class CloseActivityCallback implements EnforcementSession.Close {
    public final ShowEnforcementActivity activity;

    public CloseActivityCallback(ShowEnforcementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        throw null;
    }
}

/*
 * Handles the shown event of an EnforcementSession, keeping the ShowEnforcementActivity given to
 * its constructor in a public final field.
 */
package seltevia.callbacks;

import com.telvovan.sdk.activities.ShowEnforcementActivity;

import challenge.EnforcementSession;

public final class ShownActivityCallback implements EnforcementSession.Shown {
    public final ShowEnforcementActivity activity;

    public ShownActivityCallback(ShowEnforcementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShown() {
        throw null;
    }
}

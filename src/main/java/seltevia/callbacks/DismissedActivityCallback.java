/*
 * Handles dismissal of an EnforcementSession, keeping the ShowEnforcementActivity given to its
 * constructor in a public final field; onDismissed receives the session Response.
 */
package seltevia.callbacks;

import com.telvovan.sdk.activities.ShowEnforcementActivity;

import challenge.EnforcementSession;

public final class DismissedActivityCallback implements EnforcementSession.Dismissed {
    public final ShowEnforcementActivity activity;

    public DismissedActivityCallback(ShowEnforcementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed(EnforcementSession.Response protocol) {
        throw null;
    }
}

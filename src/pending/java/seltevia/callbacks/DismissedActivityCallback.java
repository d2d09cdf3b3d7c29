package seltevia.callbacks;

import com.telvovan.sdk.activities.ShowEnforcementActivity;

import enforcement.ChallengeResult;
import enforcement.EnforcementSession;

public final class DismissedActivityCallback implements EnforcementSession.Dismissed {
    public final ShowEnforcementActivity activity;

    /**
     * Each callback is bound to one activity, and the field is final, so it never points at
     * another one.
     */
    public DismissedActivityCallback(ShowEnforcementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed(ChallengeResult protocol) {
        throw null;
    }
}

// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): the reset callback its challenge screen registers, bound to that screen.
package listeners;

import challenge.EnforcementSession;

import com.telvovan.sdk.activities.ShowEnforcementActivity;

public final class ResetActivityCallback implements EnforcementSession.Reset {
    public final ShowEnforcementActivity activity;

    public ResetActivityCallback(ShowEnforcementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReset() {
        // A reset challenge starts over in the same dialog; the screen keeps its state.
    }
}

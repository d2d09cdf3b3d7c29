// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): the destroy callback its challenge screen registers, bound to that screen.
package listeners;

import challenge.EnforcementSession;

import com.telvovan.sdk.activities.ShowEnforcementActivity;

public final class DestroyActivityCallback implements EnforcementSession.Destroy {
    public final ShowEnforcementActivity activity;

    public DestroyActivityCallback(ShowEnforcementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        activity.finish();
    }
}

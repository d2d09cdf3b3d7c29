// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): the show callback its challenge screen registers, bound to that screen.
package listeners;

import challenge.EnforcementSession;

import com.telvovan.sdk.activities.ShowEnforcementActivity;

public final class ShowActivityCallback implements EnforcementSession.Show {
    public final ShowEnforcementActivity activity;

    public ShowActivityCallback(ShowEnforcementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        // The challenge dialog shows itself; the screen has nothing to add.
    }
}

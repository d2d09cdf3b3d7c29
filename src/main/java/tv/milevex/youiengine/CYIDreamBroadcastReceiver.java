/*
 * Forwards the system's dream (screen saver) start and stop broadcasts to whichever activity is
 * current, as calls to onDreamStarted or onDreamStopped. An instance attaches itself as a
 * lifecycle listener of the activity. It is registered for the broadcasts only between that
 * activity's start and stop callbacks.
 */
package tv.milevex.youiengine;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class CYIDreamBroadcastReceiver extends BroadcastReceiver implements CYIActivity.LifecycleListener {
    private static final String LOG_TAG = "CYIDreamBroadcastReceiver";
    private static final int VALID_API = 17;

    private IntentFilter mDreamIntentFilter;

    /**
     * Builds the filter once so each start callback registers for the same two actions.
     */
    @TargetApi(17)
    public CYIDreamBroadcastReceiver() {
        mDreamIntentFilter = new IntentFilter(Intent.ACTION_DREAMING_STARTED);
        mDreamIntentFilter.addAction(Intent.ACTION_DREAMING_STOPPED);
    }

    /**
     * Creates a new receiver per call, so calling this twice for one activity adds two listeners.
     */
    public static void registerDreamBroadcastReceiver(final CYIActivity activity) {
        activity.addLifecycleListener(new CYIDreamBroadcastReceiver());
    }

    @Override
    public void onActivityPaused(final CYIActivity activity) {
    }

    @Override
    public void onActivityResumed(final CYIActivity activity) {
    }

    @Override
    public void onActivityStarted(final CYIActivity activity) {
        activity.registerReceiver(this, mDreamIntentFilter);
    }

    @Override
    public void onActivityStopped(final CYIActivity activity) {
        try {
            activity.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // The receiver may not be registered.
        }
    }

    @TargetApi(17)
    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatches to the current activity, not to the context the broadcast arrived on, and
        // drops the broadcast if there is none.
        CYIActivity activity = CYIActivity.getCurrentActivity();

        if (activity == null) {
            return;
        }

        String action = intent.getAction();

        if (action.equals(Intent.ACTION_DREAMING_STARTED)) {
            activity.onDreamStarted();
        } else if (action.equals(Intent.ACTION_DREAMING_STOPPED)) {
            activity.onDreamStopped();
        } else {
            Log.w(LOG_TAG, "Received unexpected intent: " + action);
        }
    }
}

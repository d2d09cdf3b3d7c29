/*
 * Lets native code query and toggle the keep-screen-on window flag of the current activity. Both
 * methods touch the window on the Android main thread. The query blocks on a FutureTask for the
 * answer, while the setter only queues its change. With no current activity, the query returns
 * false and the setter does nothing.
 */
package tv.milevex.youiengine.platform;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import tv.milevex.youiengine.CYIActivity;
import tv.milevex.youiengine.CYIThreadUtilities;

public class CYIDevicePowerManagementBridge
{
    private static final String LOG_TAG = "CYIDevicePowerManagementBridge";

    private static boolean _isDeviceScreenKeptOn() {
        FutureTask<Boolean> isScreenOnTask = new FutureTask<Boolean>(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Activity activity = CYIActivity.getCurrentActivity();
                if (activity == null)
                    return false;

                // Tests only this bit, so other flags set alongside it do not change the result.
                return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
            }
        });

        CYIThreadUtilities.runOnAndroidMainThread(isScreenOnTask);

        try {
            // Blocks the caller until the main thread answers; an interrupt or a task exception
            // gives false.
            return isScreenOnTask.get();
        } catch (Exception e) {
            Log.e(LOG_TAG, "_isDeviceScreenKeptOn() FutureTask failed, " + e.toString());
            return false; // default
        }
    }

    private static void _keepDeviceScreenOn(final boolean keepDeviceScreenOn) {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            public void run() {
                Activity activity = CYIActivity.getCurrentActivity();
                if (activity == null)
                    return;

                // addFlags and clearFlags change only this bit and leave the other window flags as
                // they are.
                if (keepDeviceScreenOn) { activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); }
                else { activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); }
            }
        });
    }
}

/*
 * Both checks read the system feature list through the current activity. With no activity,
 * isDeviceTV returns false and isFireTV falls back to the build values alone.
 */
package tv.milevex.youiengine;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/** Tells the engine which kind of device it runs on. */
public final class CYIDeviceTypeBridge {
    private CYIDeviceTypeBridge() {}

    public static boolean isFireTV() {
        Activity activity = CYIActivity.getCurrentActivity();
        // && binds tighter than ||, so an Amazon build whose model starts with AFT counts even
        // without an activity.
        return activity != null && activity.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")
                || "Amazon".equals(Build.MANUFACTURER) && Build.MODEL.startsWith("AFT");
    }

    public static boolean isDeviceTV() {
        Activity activity = CYIActivity.getCurrentActivity();
        return activity != null && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }
}

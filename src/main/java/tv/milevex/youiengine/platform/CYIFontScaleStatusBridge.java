/*
 * Watches the system font scale while observing is on and reports changes to native code.
 * _startObservingChanges registers this object as a configuration listener on the current activity
 * and records the current scale. Each configuration change is compared with that record, and only
 * real changes are forwarded, on the engine main thread, with the native pointer. The pointer and
 * the last scale are static, so all instances share them.
 */
package tv.milevex.youiengine.platform;

import android.content.Context;
import android.content.res.Configuration;

import tv.milevex.youiengine.CYIActivity;
import tv.milevex.youiengine.CYIThreadUtilities;

public class CYIFontScaleStatusBridge implements CYIActivity.ConfigurationListener {
    static long mNativePointer;
    static float mCurrentFontScale;

    /**
     * Writes the static field, so a later instance replaces the pointer for all.
     */
    private CYIFontScaleStatusBridge(long nativePointer) {
        CYIFontScaleStatusBridge.mNativePointer = nativePointer;
    }

    private static float _getFontScale(Context activityContext) {
        if (activityContext != null)
            return activityContext.getResources().getConfiguration().fontScale;

        // 1.0, the normal scale, is returned when there is no context.
        return 1.0f;
    }

    private void _startObservingChanges() {
        CYIActivity activity = CYIActivity.getCurrentActivity();
        if (activity != null) {
            activity.addConfigurationListener(this);
            // Seeds the baseline, so the first change is compared with the real current scale
            // rather than 0.
            mCurrentFontScale = _getFontScale(activity.getApplicationContext());
        }
    }

    private void _stopObservingChanges() {
        CYIActivity activity = CYIActivity.getCurrentActivity();
        if (activity != null)
            activity.removeConfigurationListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final float newFontScale = newConfig.fontScale;
        // For example, a change from 1.0 to 1.3 is forwarded, while a configuration change that
        // leaves the scale at 1.3, such as a rotation, is dropped.
        if (mCurrentFontScale != newFontScale) {
            mCurrentFontScale = newFontScale;
            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
                @Override
                public void run() {
                    nativeFontScaleChanged(mNativePointer, newFontScale);
                }
            });
        }
    }

    private native void nativeFontScaleChanged(long nativePointer, float newFontScale);
}

/*
 * Reports whether the user has asked for audio description, on API 33 and above, and forwards
 * changes to native code. init caches an AccessibilityManager, the context and the current state.
 * The getter returns that cached flag. While listening, the listener keeps the flag updated and
 * relays each change to the engine main thread. Below API 33 init does nothing, so the getter logs
 * and returns false, and start and stop do nothing.
 */
package tv.milevex.youiengine.platform;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import tv.milevex.youiengine.CYIThreadUtilities;

public class CYIAudioDescriptionStatusBridge
{
    /**
     * Evaluated once, when the class is loaded.
     */
    final static boolean sbAudioDescriptionServiceAvailable = Build.VERSION.SDK_INT >= 33;

    static AccessibilityManager sAccessibilityManager = null;
    static Context sContext = null;
    /**
     * Cached state, written by init and by the listener.
     */
    static boolean sAudioDescriptionRequested = false;

    private static AudioDescriptionRequestedChangeListener sListener = null;

    public static boolean _getAudioDescriptionStatus() {
        if (sAccessibilityManager == null) {
            Log.e("CYIAudioDescriptionStatusBridge", "Audio description status requested before the bridge has been initialized or if the available API is below level 33. The bridge is initialized by CYIActivity.initPlatformBridges() in CYIActivity.onCreate(), was onCreate() overridden without calling CYIActivity.initPlatformBridges()?");
            return false;
        }
        return sAudioDescriptionRequested;
    }

    public static void _startListeningToStateChange() {
        if (sContext != null && sAccessibilityManager != null) {
            // Passes the context's main executor, so callbacks arrive on the Android main thread.
            sAccessibilityManager.addAudioDescriptionRequestedChangeListener(sContext.getMainExecutor(), sListener);
        }
    }

    public static void _stopListeningToStateChange() {
        if (sContext != null && sAccessibilityManager != null) {
            sAccessibilityManager.removeAudioDescriptionRequestedChangeListener(sListener);
        }
    }

    public static void init(Context context) {
        // Only the first call on API 33 or above does anything, because the manager is never
        // cleared in this class.
        if (sAccessibilityManager == null && sbAudioDescriptionServiceAvailable) {
            sListener = new AudioDescriptionRequestedChangeListener();
            sAccessibilityManager = context.getSystemService(AccessibilityManager.class);
            sAudioDescriptionRequested = sAccessibilityManager.isAudioDescriptionRequested();
            sContext = context;
        }
    }

    public static class AudioDescriptionRequestedChangeListener implements AccessibilityManager.AudioDescriptionRequestedChangeListener {
        private AudioDescriptionRequestedChangeListener() {}

        @Override
        public void onAudioDescriptionRequestedChanged(boolean enabled) {
            // The cache is updated before forwarding, so the getter sees the new value even before
            // the native callback runs.
            sAudioDescriptionRequested = enabled;
            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
                @Override
                public void run() {
                    nativeOnAudioDescriptionRequested(enabled);
                }
            });
        }
    }

    public static native void nativeOnAudioDescriptionRequested(boolean enabled);

}

/*
 * Exposes the system closed-caption settings to native code. init caches a CaptioningManager, the
 * enabled state and a listener. The getters read the cached state and the manager's preferred
 * locale. While listening, the listener updates the cache and forwards each enabled change to the
 * engine main thread. destroy drops the manager, so the getters log and return defaults until init
 * runs again.
 */
package tv.milevex.youiengine.platform;

import android.content.Context;
import android.util.Log;
import android.view.accessibility.CaptioningManager;

import java.util.Locale;

import tv.milevex.youiengine.CYILocale;
import tv.milevex.youiengine.CYIThreadUtilities;

public class CYIClosedCaptionsStatusBridge
{
    private static final String LOG_TAG = "CYIClosedCaptionsStatusBridge";

    private static CaptioningManager sCaptioningManager = null;
    private static boolean sClosedCaptionsEnabled = false;

    private static ClosedCaptionsEnabledChangeListener sListener = null;

    /**
     * Returns null when the bridge is not initialized or no caption locale is set. Otherwise the
     * Locale's parts are passed through, with one repair for the script.
     */
    public static CYILocale _getClosedCaptionsLocale() {
        if (sCaptioningManager == null) {
            Log.e(LOG_TAG, "Closed captions preferred language requested before the captions bridge has been initialized. The bridge is initialized by CYIActivity.initPlatformBridges() in CYIActivity.onCreate(), was onCreate() overridden without calling CYIActivity.initPlatformBridges()?");
            return null;
        }
        Locale locale = sCaptioningManager.getLocale();
        // The script may be encoded in the variant instead (see below).
        if (locale != null) {
            String country = locale.getCountry();
            String language = locale.getLanguage();
            String script = locale.getScript();
            String variant = locale.getVariant();
            // Applies only when the script is empty and the variant is not. For example, variant
            // "abc#Latn" becomes variant "abc" and script "Latn". A variant without '#' splits
            // into one part and is kept as it is.
            if (!variant.isEmpty() && script.isEmpty()) {
                // The variant may be encoded as "$VARIANT#$SCRIPT".
                String[] components = variant.split("#");
                if (components.length > 1) {
                    script = components[1];
                    variant = components[0];
                }
            }
            return new CYILocale(language, country, script, variant);
        }
        return null;
    }

    public static boolean _getClosedCaptionsStatus(Context context) {
        if (sCaptioningManager == null) {
            Log.e(LOG_TAG, "Closed captions status requested before the captions bridge has been initialized. The bridge is initialized by CYIActivity.initPlatformBridges() in CYIActivity.onCreate(), was onCreate() overridden without calling CYIActivity.initPlatformBridges()?");
            return false;
        }
        // Cached value from init or the last listener callback; the manager is not queried again
        // here.
        return sClosedCaptionsEnabled;
    }

    public static void _startListeningToStateChange() {
        if (sCaptioningManager != null) {
            sCaptioningManager.addCaptioningChangeListener(sListener);
        }
    }

    public static void _stopListeningToStateChange() {
        if (sCaptioningManager != null) {
            sCaptioningManager.removeCaptioningChangeListener(sListener);
        }
    }

    public static void destroy() {
        // Only the manager is cleared, which lets the next init run again and rebuild the listener
        // and cached flag.
        sCaptioningManager = null;
    }

    public static void init(Context context) {
        if (sCaptioningManager == null) {
            sListener = new ClosedCaptionsEnabledChangeListener();
            sCaptioningManager = (CaptioningManager)context.getSystemService(Context.CAPTIONING_SERVICE);
            // Seeds the cache so the status is correct before any change callback arrives.
            sClosedCaptionsEnabled = sCaptioningManager.isEnabled();
        }
    }

    public static native void nativeOnClosedCaptionsEnabled(boolean enabled);

    public static class ClosedCaptionsEnabledChangeListener extends CaptioningManager.CaptioningChangeListener {
        private ClosedCaptionsEnabledChangeListener() {}

        @Override
        public void onEnabledChanged(boolean enabled) {
            // The cache is written first, then the native notification is queued.
            sClosedCaptionsEnabled = enabled;
            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
                @Override
                public void run() {
                    nativeOnClosedCaptionsEnabled(enabled);
                }
            });
        }
    }
}

// Stand-in for the native UI engine (the engine library is not part of the project). Robolectric
// turns the native methods of the packages in robolectric.properties' instrumentedPackages into
// methods that return defaults; these shadows answer where the Java side waits for or needs a
// value, and record what the Java side sends to the engine so that a run can print it.
package tv.milevex.host;

import android.content.res.AssetManager;

import com.ralranex.beam.BeamActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import tv.milevex.youiengine.CYIActivity;
import tv.milevex.youiengine.CYIAppUtilities;
import tv.milevex.youiengine.accessibility.CYIDirectionalAccessibilityDelegate;
import tv.milevex.youiengine.platform.CYIAndroidProxyView;
import tv.milevex.youiengine.platform.CYIWebViewController;
import tv.milevex.youiengine.player.CYIExoPlayer;

public final class NativeEngine {
    private static final List<String> calls = new ArrayList<>();

    private NativeEngine() {}

    /** Appends one call, "name(arg, ...)", to the record. */
    public static synchronized void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        calls.add(call.append(')').toString());
    }

    /** The calls recorded so far, in order. */
    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }

    /** The engine library is not loaded: there is none. */
    @Implements(CYIAppUtilities.class)
    public static class ShadowAppUtilities {
        @Implementation
        protected static void LoadLibraryWithProfiling(String libraryName) {
            record("loadLibrary", libraryName);
        }
    }

    /** The engine host's lifecycle and deep-link calls. nativeOnCreate reports a started engine. */
    @Implements(CYIActivity.class)
    public static class ShadowEngineActivity extends ShadowActivity {
        @Implementation
        protected boolean nativeOnCreate(AssetManager assets, String filesDir, String externalFilesDir,
                                         int sdkInt, String versionName) {
            record("nativeOnCreate", filesDir, sdkInt, versionName);
            return true;
        }

        /** The engine keeps running: false would tell the activity that the app is shutting down. */
        @Implementation
        protected boolean nativeUpdate(boolean shouldDraw) {
            return true;
        }

        @Implementation
        protected void nativeOnStart() {
            record("nativeOnStart");
        }

        @Implementation
        protected void nativeOnResume() {
            record("nativeOnResume");
        }

        @Implementation
        protected void nativeOnPause() {
            record("nativeOnPause");
        }

        @Implementation
        protected void nativeOnStop() {
            record("nativeOnStop");
        }

        @Implementation
        protected void nativeOnDestroy() {
            record("nativeOnDestroy");
        }

        @Implementation
        protected void nativeSetFirstLaunchUrl(String url) {
            record("nativeSetFirstLaunchUrl", url);
        }

        @Implementation
        protected void nativeIncomingUrlReceived(String url) {
            record("nativeIncomingUrlReceived", url);
        }

        @Implementation
        protected void nativeOnException(String throwable) {
            record("nativeOnException", throwable);
        }
    }

    /** The app's own engine calls. */
    @Implements(BeamActivity.class)
    public static class ShadowBeamActivity extends ShadowEngineActivity {
        @Implementation
        protected void onUpdateAdvertisingIdComplete(String advertisingId) {
            record("onUpdateAdvertisingIdComplete", advertisingId);
        }
    }

    /** Web view events (J11): what the engine's web view hears from the Java controller. */
    @Implements(CYIWebViewController.class)
    public static class ShadowWebViewController {
        @Implementation
        protected void nativeNotifyViewAvailable(long nativePointer, android.view.View webView) {
            record("nativeNotifyViewAvailable", nativePointer, webView.getClass().getSimpleName());
        }

        @Implementation
        protected void nativeNotifyLoadingStarted(long nativePointer, String url) {
            record("nativeNotifyLoadingStarted", nativePointer, url);
        }

        @Implementation
        protected void nativeNotifyLoadingFinished(long nativePointer) {
            record("nativeNotifyLoadingFinished", nativePointer);
        }

        @Implementation
        protected void nativeNotifyLoadingErrorOccurred(long nativePointer, String error) {
            record("nativeNotifyLoadingErrorOccurred", nativePointer, error);
        }

        @Implementation
        protected void nativeNotifyMessageReceived(long nativePointer, String message) {
            record("nativeNotifyMessageReceived", nativePointer, message);
        }

        @Implementation
        protected void nativeNotifyCallbackReceived(long nativePointer, String callbackID, String result) {
            record("nativeNotifyCallbackReceived", nativePointer, callbackID, result);
        }
    }

    /** Proxy view events (J11): touches on a platform view the engine shows. */
    @Implements(CYIAndroidProxyView.class)
    public static class ShadowAndroidProxyView extends org.robolectric.shadows.ShadowViewGroup {
        @Implementation
        protected void nativeOnTouchOccurred() {
            record("nativeOnTouchOccurred");
        }
    }

    /** Engine player events (J13): what the engine's video player hears from CYIExoPlayer. */
    @Implements(CYIExoPlayer.class)
    public static class ShadowExoPlayer {
        @RealObject
        private CYIExoPlayer realPlayer;
        @Implementation
        protected void nativeOnExoPlayerCreated(long pointer, com.google.android.exoplayer2.Player player) {
            record("nativeOnExoPlayerCreated", pointer);
        }

        @Implementation
        protected void nativeOnPlaybackStateChanged(long pointer, int state, boolean playWhenReady, boolean isRetry) {
            record("nativeOnPlaybackStateChanged", pointer, state, playWhenReady, isRetry);
        }

        @Implementation
        protected void nativeOnPlayerError(long pointer, String errorMessage, int errorCode) {
            record("nativeOnPlayerError", pointer, errorMessage, errorCode);
        }

        @Implementation
        protected void nativeOnTotalBitrateChanged(long pointer, int totalBitrate) {
            record("nativeOnTotalBitrateChanged", pointer, totalBitrate);
        }

        @Implementation
        protected void nativeOnAudioBitrateChanged(long pointer, int audioBitrate, int totalBitrate) {
            record("nativeOnAudioBitrateChanged", pointer, audioBitrate, totalBitrate);
        }

        @Implementation
        protected void nativeOnVideoSizeChanged(long pointer, int width, int height) {
            record("nativeOnVideoSizeChanged", pointer, width, height);
        }

        @Implementation
        protected void nativeRefreshDRMConfiguration(long pointer) {
            record("nativeRefreshDRMConfiguration", pointer);
        }

        @Implementation
        protected void nativeCustomLicenseRequest(long pointer, String url, byte[] data, Object[] keys, Object[] values) {
            record("nativeCustomLicenseRequest", pointer, url, data.length, java.util.Arrays.toString(keys));
            // The engine serves no licence itself, so the player posts the request to the licence server.
            try {
                HostDriver.engineCall(realPlayer, "_customLicenseRequestResponse", false, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Accessibility events (J12): the key presses the engine is asked to simulate for TalkBack. */
    @Implements(CYIDirectionalAccessibilityDelegate.class)
    public static class ShadowDirectionalAccessibilityDelegate {
        @Implementation
        protected void nativeSimulateKeyPress(int keyCode) {
            record("nativeSimulateKeyPress", keyCode);
        }

        @Implementation
        protected void nativeOnAccessibilityLongKeyPress(int keyCode) {
            record("nativeOnAccessibilityLongKeyPress", keyCode);
        }
    }
}

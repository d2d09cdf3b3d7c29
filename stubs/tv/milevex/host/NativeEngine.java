// Stand-in for the native UI engine (the engine library is not part of the project). Robolectric
// turns the native methods of the packages in robolectric.properties' instrumentedPackages into
// methods that return defaults; these shadows answer where the Java side waits for or needs a
// value, and record what the Java side sends to the engine so that a run can print it.
package tv.milevex.host;

import android.content.res.AssetManager;

import com.ralranex.beam.BeamActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import tv.milevex.InAppPurchase.IapManager;
import tv.milevex.InAppPurchase.Purchase;
import tv.milevex.InAppPurchase.SkuDetailsWrapper;
import tv.milevex.youiengine.CYIActivity;
import tv.milevex.youiengine.CYIAppUtilities;
import tv.milevex.videolib.beam.ForwardingInstrumentationAPI;
import tv.milevex.youiengine.platform.CYIWebViewController;

// Engine services (J3, J4, J7, J8, J10)
import com.ralranex.beam.partner.TokenProviderBase;
import tv.milevex.youiengine.platform.CYIAdvertisingInformationBridge;
import tv.milevex.youiengine.platform.CYIAudioDescriptionStatusBridge;
import tv.milevex.youiengine.platform.CYIClosedCaptionsStatusBridge;
import tv.milevex.youiengine.platform.CYIFontScaleStatusBridge;
import tv.milevex.youiengine.platform.CYITelephonyInformationBridge;
import tv.milevex.youiengine.platform.CYITextToSpeechBridge;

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

        @Implementation
        protected void nativeIAMOpened(long nativePointer, float x, float y, int width, int height) {
            record("nativeIAMOpened", nativePointer, x, y, width, height);
        }

        @Implementation
        protected void nativeIAMClosed(long nativePointer) {
            record("nativeIAMClosed", nativePointer);
        }
    }
    // Engine services (J3, J4, J7, J8, J10): what the partner token providers and the platform
    // bridges hand to the engine.

    @Implements(TokenProviderBase.class)
    public static class ShadowTokenProvider {
        @Implementation
        protected void nativeOnTokenReady(long callbackPointer, String partnerName, String token, String grantType) {
            record("nativeOnTokenReady", callbackPointer, partnerName, token, grantType);
        }

        @Implementation
        protected void nativeOnTokenError(long callbackPointer, String partnerName, String error) {
            record("nativeOnTokenError", callbackPointer, partnerName, error);
        }
    }

    @Implements(CYIAdvertisingInformationBridge.class)
    public static class ShadowAdvertisingBridge {
        @Implementation
        protected static void nativeSetAdvertisingId(String advertisingId) {
            record("nativeSetAdvertisingId", advertisingId);
        }
    }

    @Implements(CYIClosedCaptionsStatusBridge.class)
    public static class ShadowCaptionsBridge {
        @Implementation
        protected static void nativeOnClosedCaptionsEnabled(boolean enabled) {
            record("nativeOnClosedCaptionsEnabled", enabled);
        }
    }

    @Implements(CYIAudioDescriptionStatusBridge.class)
    public static class ShadowAudioDescriptionBridge {
        @Implementation
        protected static void nativeOnAudioDescriptionRequested(boolean enabled) {
            record("nativeOnAudioDescriptionRequested", enabled);
        }
    }

    @Implements(CYITelephonyInformationBridge.class)
    public static class ShadowTelephonyBridge {
        @Implementation
        protected static void nativeCallStateChanged(int callState) {
            record("nativeCallStateChanged", callState);
        }
    }

    @Implements(CYIFontScaleStatusBridge.class)
    public static class ShadowFontScaleBridge {
        @Implementation
        protected void nativeFontScaleChanged(long nativePointer, float newFontScale) {
            record("nativeFontScaleChanged", nativePointer, newFontScale);
        }
    }

    @Implements(CYITextToSpeechBridge.class)
    public static class ShadowTextToSpeechBridge {
        @Implementation
        protected void nativeInitializeEvent(Object nativeListener) {
            record("nativeInitializeEvent", nativeListener);
        }

        @Implementation
        protected void nativeDoneSpeakingEvent(Object nativeListener) {
            record("nativeDoneSpeakingEvent", nativeListener);
        }

        @Implementation
        protected void nativeErrorEvent(Object nativeListener, String error) {
            record("nativeErrorEvent", nativeListener, error);
        }
    }

    /** Analytics events the app forwards to the engine. */
    @Implements(ForwardingInstrumentationAPI.class)
    public static class ShadowForwardingInstrumentationAPI {
        @Implementation
        protected void nativeOnEmitISDKPayload(String eventType, String sessionUpdate, String eventPayloadJSON) {
            record("nativeOnEmitISDKPayload", eventType, sessionUpdate, eventPayloadJSON);
        }
    }

    // Launcher channels (J5): the channel job's request to the engine. The host driver answers it
    // (HostDriver.answerChannelRequests), as the engine does by calling LauncherChannelsManager.
    public static final List<Object[]> channelRequests = new ArrayList<>();

    @Implements(com.ralranex.beam.UpdateLauncherChannelsJobService.class)
    public static class ShadowChannelsJobService {
        @org.robolectric.annotation.RealObject
        private com.ralranex.beam.UpdateLauncherChannelsJobService service;

        @Implementation
        protected void nativeRequestUpdateHomeChannels(long launcherChannelId, String entityJson, String localeString) {
            record("nativeRequestUpdateHomeChannels", launcherChannelId, entityJson, localeString);
            synchronized (NativeEngine.class) {
                channelRequests.add(new Object[] {service, launcherChannelId, entityJson});
            }
        }
    }

    /** In-app purchases (J6): the purchase results IapManager hands to the engine. */
    @Implements(IapManager.class)
    public static class ShadowIapManager {
        @Implementation
        protected static void nativeOnSetupCompleted(int response, String message) {
            record("nativeOnSetupCompleted", response, message);
        }

        @Implementation
        protected static void nativeOnQueryInventoryCompleted(int response, String message, Purchase[] purchases,
                                                              String idToken) {
            record("nativeOnQueryInventoryCompleted", response, message, Arrays.toString(purchases), idToken);
        }

        @Implementation
        protected static void nativeOnPurchaseCompleted(int response, String message, Purchase purchase) {
            record("nativeOnPurchaseCompleted", response, message, purchase);
        }

        @Implementation
        protected static void nativeOnConsumptionCompleted(int response, String message) {
            record("nativeOnConsumptionCompleted", response, message);
        }

        @Implementation
        protected static void nativeOnReceiveProductDetailsComplete(int response, String message,
                                                                    SkuDetailsWrapper[] products) {
            StringBuilder list = new StringBuilder("[");
            for (SkuDetailsWrapper product : products) {
                list.append(list.length() > 1 ? ", " : "").append(product.getSku()).append(' ').append(product.getPrice());
            }
            record("nativeOnReceiveProductDetailsComplete", response, message, list.append(']'));
        }

        @Implementation
        protected static void nativeOnPurchasesUpdated() {
            record("nativeOnPurchasesUpdated");
        }

        @Implementation
        protected static void nativeOnStoreMarketplaceRetrievalCompleted(int response, String message, String country) {
            record("nativeOnStoreMarketplaceRetrievalCompleted", response, message, country);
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
}

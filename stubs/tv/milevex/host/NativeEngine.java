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
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import tv.milevex.InAppPurchase.IapManager;
import tv.milevex.InAppPurchase.Purchase;
import tv.milevex.InAppPurchase.SkuDetailsWrapper;
import tv.milevex.youiengine.CYIActivity;
import tv.milevex.youiengine.CYIAppUtilities;
import tv.milevex.videolib.beam.ForwardingInstrumentationAPI;
import tv.milevex.youiengine.accessibility.CYIDirectionalAccessibilityDelegate;
import tv.milevex.youiengine.platform.CYIAndroidProxyView;
import tv.milevex.youiengine.platform.CYIWebViewController;
import tv.milevex.youiengine.player.CYIExoPlayer;

// Engine services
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
        /**
         * Of the arguments, only filesDir, sdkInt and versionName are recorded. The asset manager
         * and externalFilesDir are ignored.
         */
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

        // Bot challenge: the challenge's token or error, handed back to the engine.
        @Implementation
        protected void nativeUpdateSelteviaToken(long pointer, String token, String error, boolean cancelled) {
            record("nativeUpdateSelteviaToken", pointer, token, error, cancelled);
        }
    }
    // Engine services: what the partner token providers and the platform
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

    // Launcher channels: the channel job's request to the engine. The host driver answers it
    // (HostDriver.answerChannelRequests), as the engine does by calling LauncherChannelsManager.
    public static final List<Object[]> channelRequests = new ArrayList<>();

    @Implements(com.ralranex.beam.UpdateLauncherChannelsJobService.class)
    public static class ShadowChannelsJobService extends org.robolectric.shadows.ShadowJobService {
        @org.robolectric.annotation.RealObject
        private com.ralranex.beam.UpdateLauncherChannelsJobService service;

        @Implementation
        protected void nativeRequestUpdateHomeChannels(long launcherChannelId, String entityJson, String localeString) {
            record("nativeRequestUpdateHomeChannels", launcherChannelId, entityJson, localeString);
            // The lock is the NativeEngine class object, the same one the static synchronized
            // record, calls and clear methods hold. The service instance is stored with each
            // request so that the host driver can later answer on the job that asked.
            synchronized (NativeEngine.class) {
                channelRequests.add(new Object[] {service, launcherChannelId, entityJson});
            }
        }
    }

    /** In-app purchases: the purchase results IapManager hands to the engine. */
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

    /** Web view events: what the engine's web view hears from the Java controller. */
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

    /** Proxy view events: touches on a platform view the engine shows. */
    @Implements(CYIAndroidProxyView.class)
    public static class ShadowAndroidProxyView extends org.robolectric.shadows.ShadowViewGroup {
        @Implementation
        protected void nativeOnTouchOccurred() {
            record("nativeOnTouchOccurred");
        }
    }

    /** Engine player events: what the engine's video player hears from CYIExoPlayer. */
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
            // The request body is recorded only as its byte count, and the values array is not
            // recorded.
            record("nativeCustomLicenseRequest", pointer, url, data.length, java.util.Arrays.toString(keys));
            // The engine serves no licence itself, so the player posts the request to the licence server.
            try {
                // The request is answered at once on the calling thread by calling
                // _customLicenseRequestResponse on the real player with false and null. Any
                // failure in that call is rethrown as IllegalStateException.
                HostDriver.engineCall(realPlayer, "_customLicenseRequestResponse", false, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Accessibility events: the key presses the engine is asked to simulate for TalkBack. */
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

    // Engine player bridge: what PlayerSDKPlayerManager and its helpers hand to the engine.
    // Playhead data is printed as its content position, tracks by id, other objects by their string.

    /** The service base URL the engine resolves DEFAULT_HOSTNAME request paths against (a setting of the run). */
    public static volatile String serviceBaseUrl = "http://127.0.0.1:8080";

    private static String position(com.veltavo.player.common.models.PlayheadData playheadData) {
        // The position is taken from the playhead's string form. A string containing
        // "contentPlayheadMs=1500" prints as "1500ms", with any non-digits between the "=" and the
        // number skipped. If no match is found, the whole string is printed instead.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("contentPlayheadMs=\\D*(-?\\d+)").matcher(String.valueOf(playheadData));
        return m.find() ? m.group(1) + "ms" : String.valueOf(playheadData);
    }

    private static String tracks(java.util.List<?> tracks) {
        StringBuilder out = new StringBuilder("[");
        for (Object track : tracks) {
            out.append(out.length() > 1 ? ", " : "").append(track(track));
        }
        return out.append(']').toString();
    }

    private static String track(Object track) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\bid=([^,)]*)").matcher(String.valueOf(track));
        java.util.regex.Matcher l = java.util.regex.Pattern.compile("\\blanguage=([^,)]*)").matcher(String.valueOf(track));
        // A track whose string contains "id=a1, language=en" prints as "a1/en". Without an id
        // match, the whole string stands in for the id. The "/language" part is added only when a
        // language is found.
        return (m.find() ? m.group(1) : String.valueOf(track)) + (l.find() ? "/" + l.group(1) : "");
    }

    /** The user's track preferences the player reports (the engine has none stored: its answer is null). */
    @Implements(tv.milevex.videolib.userpreferences.DefaultPlayerUserPreferences.class)
    public static class ShadowPlayerUserPreferences {
        @Implementation protected void nativeOnAudioTrackPreferenceUpdate(long p, com.veltavo.player.tracks.Track.AudioTrack track) { record("nativeOnAudioTrackPreferenceUpdate", p, track(track)); }
        @Implementation protected void nativeOnTextTrackPreferenceUpdate(long p, com.veltavo.player.tracks.Track.TextTrack track) { record("nativeOnTextTrackPreferenceUpdate", p, track == null ? null : track(track)); }
    }

    @Implements(tv.milevex.videolib.psdk.mediasessionevents.MediaSessionEventCallbacks.class)
    public static class ShadowMediaSessionEventCallbacks {
        @Implementation protected void nativeOnMediaSessionEvent(long p, int eventType) { record("nativeOnMediaSessionEvent", p, eventType); }
    }

    /** The player bridge's events: states, progress, tracks, timeline and errors of the player it built. */
    @Implements(tv.milevex.videolib.PlayerSDKPlayerManager.class)
    public static class ShadowPlayerSDKPlayerManager {
        @Implementation protected void onPlaybackInfoResolutionStart(long p, com.veltavo.player.common.models.ContentMetadata content) { record("onPlaybackInfoResolutionStart", p, content.getId()); }
        @Implementation protected void onPlaybackInfoResolutionEnd(long p, com.veltavo.player.common.models.Playable playable, String sessionId) { record("onPlaybackInfoResolutionEnd", p, playable.getContentId(), sessionId); }
        @Implementation protected void onBufferingStart(long p) { record("onBufferingStart", p); }
        @Implementation protected void onBufferingEnd(long p) { record("onBufferingEnd", p); }
        @Implementation protected void onFirstFrameRender(long p, com.veltavo.player.common.models.PlayheadData playhead) { record("onFirstFrameRender", p, position(playhead)); }
        @Implementation protected void onPlaying(long p) { record("onPlaying", p); }
        @Implementation protected void onPaused(long p) { record("onPaused", p); }
        @Implementation protected void onSeekStart(long p, long intendedMs, com.veltavo.player.common.models.PlayheadData playhead) { record("onSeekStart", p, intendedMs + "ms", position(playhead)); }
        @Implementation protected void onSeekEnd(long p, com.veltavo.player.common.models.PlayheadData playhead) { record("onSeekEnd", p, position(playhead)); }
        @Implementation protected void onPlaybackProgress(long p, com.veltavo.player.common.models.PlayheadData playhead) { record("onPlaybackProgress", p, position(playhead)); }
        @Implementation protected void onPlaybackComplete(long p) { record("onPlaybackComplete", p); }
        @Implementation protected void onPlaybackSessionEnd(long p) { record("onPlaybackSessionEnd", p); }
        @Implementation protected void onIndeterminate(long p) { record("onIndeterminate", p); }
        @Implementation protected void onPlaybackSessionInvalidated(long p, com.veltavo.player.common.events.PlaybackSessionInvalidatedReason reason) { record("onPlaybackSessionInvalidated", p, reason); }
        @Implementation protected void onError(long p, int code, String message, String body, boolean report, String stack, String classification) { record("onError", p, code, message, classification); }
        @Implementation protected void onTimelineUpdate(long p, com.veltavo.player.common.models.timeline.Timeline timeline, long durationMs) { record("onTimelineUpdate", p, durationMs + "ms"); }
        @Implementation protected void onAvailableAudioTracksChange(long p, java.util.List<com.veltavo.player.tracks.Track.AudioTrack> tracks) { record("onAvailableAudioTracksChange", p, trackIds(tracks)); }
        @Implementation protected void onAvailableTextTracksChange(long p, java.util.List<com.veltavo.player.tracks.Track.TextTrack> tracks) { record("onAvailableTextTracksChange", p, trackIds(tracks)); }
        @Implementation protected void onSelectedAudioTrackChange(long p, com.veltavo.player.tracks.Track.AudioTrack track) { record("onSelectedAudioTrackChange", p, trackId(track)); }
        @Implementation protected void onSelectedTextTrackChange(long p, com.veltavo.player.tracks.Track.TextTrack track) { record("onSelectedTextTrackChange", p, trackId(track)); }
        @Implementation protected void onPlayerConfigChange(long p, boolean autoPlay) { record("onPlayerConfigChange", p, autoPlay); }
        @Implementation protected void onPlayerUIInteractionEvent(long p, int keyCode, boolean isKeyUp) { record("onPlayerUIInteractionEvent", p, keyCode, isKeyUp); }
        @Implementation protected void onPlayerControlsVisibilityChangeEvent(long p, boolean visible) { record("onPlayerControlsVisibilityChangeEvent", p, visible); }
        @Implementation protected void onAdOverlayVisibilityChangeEvent(long p, boolean visible) { record("onAdOverlayVisibilityChangeEvent", p, visible); }
        private static String trackId(com.veltavo.player.tracks.Track track) { return track == null ? null : track.getId(); }
        private static String trackIds(java.util.List<? extends com.veltavo.player.tracks.Track> tracks) { java.util.List<String> ids = new ArrayList<>(); tracks.forEach(t -> ids.add(trackId(t))); return ids.toString(); }
        @Implementation protected void nativeOnFetchUpNextContentMetadata(long p, String editId) { record("nativeOnFetchUpNextContentMetadata", p, editId); }
        /** The engine has no next content to offer. */
        @Implementation protected java.util.List<com.veltavo.player.common.models.ContentMetadata> nativeOnLiveFetchUpNextContentMetadata(long p, String contentId, boolean isAiring, String playlistId) {
            record("nativeOnLiveFetchUpNextContentMetadata", p, contentId, isAiring, playlistId);
            return new ArrayList<>();
        }
    }

    /** The progress reports the player's progress-report plugin hands to the engine. */
    @Implements(tv.milevex.videolib.plugins.ProgressReportingPlugin.class)
    public static class ShadowProgressReportingPlugin {
        @Implementation protected void nativeOnProgressReportEvent(long p, com.veltavo.player.common.models.StreamMode streamMode, String editId, int positionSec, double mainContentDurationSec, Double creditStartTimeSec, String playableStatus) { record("nativeOnProgressReportEvent", p, streamMode, editId, positionSec, mainContentDurationSec, creditStartTimeSec, playableStatus); }
    }

    /** What the viewer did on the player's overlays. */
    @Implements(tv.milevex.videolib.psdk.overlayevents.OverlayEventCallbacks.class)
    public static class ShadowOverlayEventCallbacks {
        @Implementation protected void nativeOnPlayerControlsInteractionEvent(long p, com.ralranex.player.overlay.beam.playercontrols.common.events.PlayerControlsInteractionEvent event) { record("nativeOnPlayerControlsInteractionEvent", p, event); }
        @Implementation protected void nativeOnTrackSelectionOverlayInteractionEvent(long p, com.ralranex.player.overlay.beam.trackselection.events.TrackSelectionOverlayInteractionEvent event) { record("nativeOnTrackSelectionOverlayInteractionEvent", p, event); }
        @Implementation protected void nativeOnSkipSectionOverlayInteractionEvent(long p, com.ralranex.player.overlay.beam.skipsection.events.SkipSectionOverlayInteractionEvent event) { record("nativeOnSkipSectionOverlayInteractionEvent", p, event); }
        @Implementation protected void nativeOnUpNextOverlayInteractionEvent(long p, com.ralranex.player.overlay.beam.upnext.events.UpNextOverlayInteractionEvent event) { record("nativeOnUpNextOverlayInteractionEvent", p, event); }
        @Implementation protected void nativeOnErrorOverlayInteractionEvent(long p, com.ralranex.player.overlay.beam.error.events.ErrorOverlayInteractionEvent event) { record("nativeOnErrorOverlayInteractionEvent", p, event); }
        @Implementation protected void nativeOnVideoAboutToEndEvent(long p, com.veltavo.player.ui.common.events.VideoAboutToEndEvent event) { record("nativeOnVideoAboutToEndEvent", p, event); }
    }

    /** The engine resolves a request path of the default host against its service base URL. */
    @Implements(className = "tv.milevex.videolib.beam.SessionConfigurationInterceptorKt")
    public static class ShadowSessionConfigurationInterceptor {
        @Implementation protected static String nativeResolveUrl(String requestUrlPath) {
            record("nativeResolveUrl", requestUrlPath);
            return serviceBaseUrl.replaceAll("/+$", "") + requestUrlPath;
        }
    }

    /** The PIN gate: the engine is asked to verify a rated asset; it answers later through setPlaybackLoadInterruptResult. */
    @Implements(tv.milevex.videolib.LoadInterruptCallbackImpl.class)
    public static class ShadowLoadInterruptCallback {
        /**
         * Returning true reports that the interrupt was taken. Nothing here ever calls
         * setPlaybackLoadInterruptResult.
         */
        @Implementation protected boolean nativeOnPlaybackInterrupt(long p, String assetId) { record("nativeOnPlaybackInterrupt", p, assetId); return true; }
    }
}

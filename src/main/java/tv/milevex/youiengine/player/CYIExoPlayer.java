/*
 * Bridges a native playback engine to ExoPlayer on Android. Calls such as _prepareVideo, _seek,
 * _selectAudioTrack and _setDRMConfiguration move work onto the Android main thread through
 * CYIThreadUtilities. Player, renderer, metadata and lifecycle callbacks post results back to the
 * engine main thread as native calls keyed by nativePointer. _prepareVideo builds the view tree
 * and surface, then createAndInitializeExoplayer builds a fresh player from the stored bitrate,
 * buffer, user agent, presentation delay and DRM settings, so those setters must run before
 * preparing to affect that stream. While a stream is loaded, a self-reposting 100 ms task copies
 * position, duration, bitrates, active tracks and seekable range into fields that the getters
 * return without touching the player. Activity stop and start tear down and rebuild the surface
 * and renderers, and _stop runs MainThreadCleanup synchronously to reset per-stream state.
 */
package tv.milevex.youiengine.player;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.PlaceholderSurface;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;



import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaDrm;
import android.media.MediaRouter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;




import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.SubtitleView;



import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.FutureTask;


import tv.milevex.youiengine.CYIActivity;
import tv.milevex.youiengine.CYIThreadUtilities;





public class CYIExoPlayer implements Player.Listener {
    private static final String LOG_TAG = "CYIExoPlayer";
    /**
     * Delay between runs of cachedValuesUpdateTask, which reposts itself, so the cached position,
     * statistics, duration, tracks and seekable range are at most about this old when a getter
     * returns them.
     */
    private static final long CACHE_UPDATE_INTERVAL_MS = 100;
    /**
     * Nanoseconds in one second; updateFPS closes a frame-counting window once System.nanoTime has
     * advanced by at least this much since the window began.
     */
    private static final int ONE_SECOND_NS = 1000000000;
    /**
     * Period of the playbackProgressMonitor ticks; with FROZEN_PROGRESS_COUNT_LIMIT of 3, a stall
     * has to last about three seconds before monitorProgress tries a jump.
     */
    private static final int MONITOR_EVENT_INTERVAL_MS = 1000;
    /**
     * Number of consecutive monitor ticks with an unchanged position, while playWhenReady is set
     * and buffered data exists, before monitorProgress asks safeSeekPosition for another position.
     */
    private static final int FROZEN_PROGRESS_COUNT_LIMIT = 3;
    /**
     * Width of the search windows in safeSeekPosition: a period start up to 4000 ms ahead is
     * seeked to directly, one up to 8000 ms ahead makes the seek land 8000 ms before it, and one
     * less than 4000 ms behind the target is seeked to.
     */
    private static final int ASSUMED_SEGMENT_DURATION_MS = 4000;
    public static final String defaultUserAgent = "CYIExoPlayer";
    /**
     * Static, so every CYIExoPlayer in the process reports start, pause, stop and audio focus
     * requests to the same listener instance.
     */
    private static CYIAudioManagerListener audioManagerListener = new CYIAudioManagerListener();

    /**
     * Frames rendered in the current counting window; updateFPS increments it from the video
     * renderer and resets it to 0 when a window closes.
     */
    private long fpsCount;
    /**
     * Frame count of the last completed window, copied into Statistics.renderedFramesPerSecond by
     * updatePlayerStatistics.
     */
    private long currentFPS;
    /**
     * System.nanoTime value at which the current counting window began.
     */
    private long previousFPSUpdateTimeNs;

    /**
     * When Util.SDK_INT is below 23, the UnsupportedOperationException is not caught by the z_2 handler
     * and leaves acquireExoMediaDrm. Key status changes reach the error fallback manager through
     * t_2 when it exists. The security level is forced to L3 before return when the fallback
     * manager restricts it. A z_2 failure returns an eh.o_2 instead of throwing.
     */
    private ExoMediaDrm.Provider getDRMProvider() {
        // This local shadows the drmCallback field: it is the error fallback manager, installed
        // below as the key status change listener of each FrameworkMediaDrm the provider creates.
        final ExoMediaDrm.OnKeyStatusChangeListener drmCallback = errorFallbackManager;
        return new ExoMediaDrm.Provider() {
            @Override
            public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
                try {
                    FrameworkMediaDrm frameworkMediaDrm = FrameworkMediaDrm.newInstance(uuid);

                    if (Util.SDK_INT < 23) {
                        throw new UnsupportedOperationException();
                    }
                    frameworkMediaDrm.setOnKeyStatusChangeListener(drmCallback);
                    if (errorFallbackManager.isWidevineRestrictedToL3()) {
                        frameworkMediaDrm.setPropertyString("securityLevel", "L3");
                    }
                    return frameworkMediaDrm;
                } catch (UnsupportedDrmException e) {
                    Log.e(LOG_TAG, "Failed to instantiate FrameworkMediaDrm for UUID: '" + uuid + "'.");
                    return new DummyExoMediaDrm();
                }
            }
        };
    }

    /**
     * Forwards decoded video size changes to native code; a new instance is registered on each
     * player in createAndInitializeExoplayer and removed again in _cleanup. The surface-size and
     * first-frame callbacks do nothing.
     */
    public class CYIExoPlayerVideoListener implements Player.Listener {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
        }

        /**
         * Overload that the VideoSize callback above delegates to; the rotation and pixel aspect
         * ratio arguments are accepted but not passed on.
         */
        public void onVideoSizeChanged(final int finalWidth, final int finalHeight, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
                @Override
                public void run() {
                    // nativePointer is checked when the Runnable runs on the engine thread, not
                    // when it is posted, so a pointer cleared by _cleanupNativePointer in between
                    // still suppresses the call.
                    if (nativePointer != 0) {
                        nativeOnVideoSizeChanged(nativePointer, finalWidth, finalHeight);
                    }
                }
            });
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }

        @Override
        public void onRenderedFirstFrame() {

        }

    }

    /**
     * Created in the constructor only when an activity exists. It is handed each new track
     * selector and the DRM scheme UUID, gets the first say on player errors and is reset by
     * MainThreadCleanup.
     */
    private CYIExoPlayerErrorFallbackManager errorFallbackManager;

    /**
     * Returns the current player, which is null before the first prepare, after a posted _cleanup
     * has run, and when createAndInitializeExoplayer found no activity.
     */
    public Player getExoPlayer() {
        return exoPlayer;
    }

    /**
     * Posts the refresh request to the engine main thread at High priority; unlike most other
     * posted native calls it does not check nativePointer for 0 first.
     */
    private void nativeRefreshDRMConfiguration() {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeRefreshDRMConfiguration(nativePointer);
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    /**
     * Native code passes schemes as int ordinals that are looked up in drmSchemeValues, so
     * reordering these constants changes which scheme an incoming value selects.
     */
    public enum DRMScheme {
        DRM_NONE,
        DRM_FAIRPLAY,
        DRM_PLAYREADY,
        DRM_WIDEVINE_MODULAR,
        DRM_WIDEVINE_MODULAR_CUSTOM_REQUEST
    }

    /**
     * Same ordinal contract as DRMScheme: currentVideoType stores the ordinal and videoTypeValues
     * turns it back into a constant. SMOOTH_STREAMING has no case in createAndInitializeExoplayer
     * and is loaded like OTHER, as a progressive source.
     */
    public enum VideoType {
        HLS,
        SMOOTH_STREAMING,
        DASH,
        OTHER
    }

    /**
     * Both Widevine-named schemes share one UUID, while DRM_NONE and DRM_FAIRPLAY give null.
     * _supportsDRMScheme therefore reports false for those two, and buildDrmSessionManager
     * excludes them before calling this.
     */
    private static UUID DRMSchemeToUUID(DRMScheme scheme) {
        switch (scheme) {
            case DRM_NONE:
                return null;
            case DRM_FAIRPLAY:
                break;
            case DRM_PLAYREADY:
                return C.PLAYREADY_UUID;
            case DRM_WIDEVINE_MODULAR:
            case DRM_WIDEVINE_MODULAR_CUSTOM_REQUEST:
                return C.WIDEVINE_UUID;
            default:break;
        }
        return null;
    }

    /**
     * Static hooks shared by all instances. They are read only when createAndInitializeExoplayer
     * builds a player, so a factory set afterwards applies to the next stream, not the current
     * one; null selects CYIDefaultTrackSelector or CYIDefaultDashManifestParser.
     */
    private static IYITrackSelectorFactory trackSelectorFactory = null;
    private static IYIDashManifestParserFactory dashManifestParserFactory = null;
    /**
     * Cached values() arrays; an int from native code outside 0 to length minus 1 throws
     * ArrayIndexOutOfBoundsException when indexed.
     */
    static final VideoType[] videoTypeValues = VideoType.values();
    static final DRMScheme[] drmSchemeValues = DRMScheme.values();
    /**
     * Process-wide tri-state cache for isCryptoSchemeReallySupported: null until first checked,
     * then the result of one system feature lookup. If no activity exists at that first check,
     * false is cached and the lookup never happens later.
     */
    static Boolean isAmazonDRMTearDownRequired = null;

    /**
     * Null means captions take their style from the system captioning settings in
     * configureCaptions; set and cleared on the Android main thread by the style change methods.
     */
    private CaptionsStyle customCaptionsStyle;

    /**
     * URL and type ordinal of the stream last passed to _prepareVideo, kept so onActivityStarted
     * can rebuild the player after a stop interrupted preparation.
     */
    private String currentURL;
    private int currentVideoType;
    private CYIMediaSessionManager mediaSessionManager;
    private HeadphoneJackHandler headphoneJackHandler;
    /**
     * Handle of the native peer passed to every native call; 0 means detached, and posted
     * callbacks that check it skip the native call.
     */
    private long nativePointer = 0;

    /**
     * Set by _enableBackgroundPlayback; when true, activity pause and stop leave playback,
     * listeners and renderers in place.
     */
    private boolean enableBackgroundPlayback = false;
    private boolean pauseOnHeadphonesUnplugged = false;
    /**
     * Set only when onActivityPaused itself paused a playing player, so onActivityResumed restarts
     * just that playback; pauseVideo and onActivityStopped clear it.
     */
    private boolean shouldResumeOnActivityResumed = false;
    /**
     * Remembered so a player built later starts at volume 0; _mute updates it at once and the live
     * player volume asynchronously.
     */
    private boolean muted = false;
    /**
     * A custom caption style: scale replaces the SubtitleView fractional text size, and
     * cueBoxScaleFactor, when above 0, multiplies every cue's size in onCues.
     */
    public static class CaptionsStyle {
        CaptionStyleCompat style;
        float scale;
        float cueBoxScaleFactor;
        public CaptionsStyle(int foregroundColor,
                             int backgroundColor,
                             int windowColor,
                             int edgeType,
                             int edgeColor,
                             Typeface typeface,
                             float fontScale,
                             float cueBoxScale) {
            style = new CaptionStyleCompat(foregroundColor,
                    backgroundColor,
                    windowColor,
                    edgeType,
                    edgeColor,
                    typeface);

            scale = fontScale;
            cueBoxScaleFactor = cueBoxScale;
        }
    }
    /**
     * Timed metadata passed to native code.
     */
    public static class TimedMetadata {
        /**
         * One instance is filled and passed to nativeOnTimedMetadataUpdate for each recognised
         * metadata entry; the empty strings and zeros stand for fields an entry type does not set.
         */
        public String identifier = "";
        public String value = "";
        public String messageSchemeId = "";
        public String messageData = "";
        public String id3PrivateFrameOwner = "";
        public long timestamp = 0;
        public long duration = 0;
        public long messageId = 0;
    }

    public static void setTrackSelectorFactory(IYITrackSelectorFactory factory) {
        trackSelectorFactory = factory;
    }
    public static void setDashManifestParserFactory(IYIDashManifestParserFactory factory) {
        dashManifestParserFactory = factory;
    }

    /**
     * Minimum and maximum buffer durations in milliseconds for DefaultLoadControl. The no-argument
     * form gives 50000 for both, which passes every check in _setBufferLength.
     */
    public static class BufferLength {
        public BufferLength() {
            this.nMin = 50000;
            this.nMax = 50000;
        }

        public BufferLength(int min, int max) {
            this.nMin = min;
            this.nMax = max;
        }

        public int nMin;
        public int nMax;
    }

    private MediaRouter mediaRouter = null;
    private MediaRouter.Callback mediaRouterCallback = null;
    private long initialStartTimeMs = 0;
    /**
     * Equals Integer.MAX_VALUE, meaning no video bitrate cap; _setMaxBitrate also treats 0 as no
     * cap.
     */
    private int maxBitrate = 0x7fffffff;
    private long initialBandwidthHint = 0;
    /**
     * Live offset in milliseconds: with customPresentationDelayOverridesManifest it becomes the
     * media item's target live offset, otherwise DASH sources get it only as the fallback used
     * when the manifest gives none. _clearLivePresentationDelay restores 30000.
     */
    private long customPresentationDelayMs = 30000;
    /**
     * Last suggestedPresentationDelayMs read from a dynamic DASH manifest in onTimelineChanged;
     * _getLivePresentationDelay returns it when no override is set.
     */
    private long manifestPresentationDelayMs = 0;
    private boolean customPresentationDelayOverridesManifest = false;
    private boolean closedCaptionsEnabled;
    private ExoPlayer exoPlayer;
    /**
     * Rebuilt for each player in createAndInitializeExoplayer, either by the registered factory or
     * as CYIDefaultTrackSelector.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Scratch Period reused by rebaseLiveStreamPosition so the 100 ms cache updates do not
     * allocate one each time.
     */
    private Timeline.Period initialPlaybackPeriod = new Timeline.Period();
    /**
     * bufferLength is what the next player will be built with; currentSessionBufferLength is what
     * the current player was built with and is what _getBufferLength reports. Both are assigned
     * under bufferLengthLocker.
     */
    private BufferLength bufferLength = new BufferLength();
    private BufferLength currentSessionBufferLength = new BufferLength();
    private Object bufferLengthLocker = new Object();

    /**
     * Runs synchronously on the Android main thread from _stop. It stops but does not release the
     * player, stops the cache and progress tasks, resets the per-stream cached values to their
     * empty state, unregisters the headphone receiver and lifecycle listener and releases the
     * surface.
     */
    public class MainThreadCleanup implements Runnable {
        @Override
        public void run() {
            // The DRM callback is invalidated and dropped whether or not a player exists; a later
            // stream needs _setDRMConfiguration again because drmSessionManager is cleared below
            // as well.
            if (drmCallback != null) {
                drmCallback.invalidate();
                drmCallback = null;
            }
            if (exoPlayer != null) {
                errorFallbackManager.reset();
                audioManagerListener.markPlayerAsStopped(exoPlayer);
                mediaSessionManager.enableBackgroundPlayback(false);
                stopPlaybackProgressMonitor();
                exoPlayer.stop();
                // Without this removal the cache task would keep reposting itself every 100 ms
                // against a stopped player.
                mainHandler.removeCallbacks(cachedValuesUpdateTask);
                // Fresh objects rather than field resets, so a Statistics or SeekableRange
                // returned earlier by a getter keeps its old values.
                stats = new Statistics();
                playerCurrentPosition = 0;
                playerVideoDuration = 0;
                videoTrackCount = 0;
                audioTrackCount = 0;
                audioTracksInfo.clear();
                videoTracksInfo.clear();
                activeAudioTrack = -1;
                activeVideoTrack = -1;
                lastSuccessfullySelectedAudioTrack = -1;
                closedCaptionsTrackCount = 0;
                closedCaptionsTracksInfo.clear();
                activeClosedCaptionsTrack = -1;
                lastSuccessfullySelectedClosedCaptionsTrack = -1;
                drmSessionManager = null;
                currentDRMScheme = DRMScheme.DRM_NONE;
                cachedSeekableRange = new SeekableRange();
            }
            // Does nothing when the receiver was never registered.
            headphoneJackHandler.unregister();

            if (CYIActivity.getCurrentActivity() != null) {
                CYIActivity.getCurrentActivity().removeLifecycleListener(lifecycleListener);
            }
            // Drops the listener's back reference; the lifecycle listener object itself is reused
            // by the next _prepareVideo.
            lifecycleListener.setPlayer(null);
            releaseSurface();
        }
    }

    /**
     * Used to implement CYIActivity.LifecycleListener and register Activity lifecycle events with ExoPlayer.
     */
    public class CYILifecycleListener implements CYIActivity.LifecycleListener {
        /**
         * Handed to exoPlayerEventListener when onActivityStarted reattaches it; set by
         * _prepareVideo and cleared by MainThreadCleanup.
         */
        CYIExoPlayer mPlayer;

        @Override
        public void onActivityPaused(CYIActivity cyiActivity) {
            Log.d(LOG_TAG, "Activity is pausing. Pausing playback in Exoplayer");
            // Only a playing player without background playback is paused, and only then is the
            // resume flag set; a player the user had already paused stays paused after resume.
            if(exoPlayer != null && !enableBackgroundPlayback) {
                if(exoPlayer.getPlayWhenReady()) {
                    exoPlayer.setPlayWhenReady(false);
                    shouldResumeOnActivityResumed = true;
                }
            }
        }

        @Override
        public void onActivityResumed(CYIActivity cyiActivity) {
            Log.d(LOG_TAG, "Activity is resumed. Resuming playback in Exoplayer");

            // Resumes only when the flag from onActivityPaused is set, then clears it so a second
            // resume does nothing.
            if(exoPlayer != null && shouldResumeOnActivityResumed) {
                exoPlayer.setPlayWhenReady(true);
                shouldResumeOnActivityResumed = false;
            }
        }

        @Override
        public void onActivityStarted(final CYIActivity cyiActivity) {
            Log.d(LOG_TAG, "Activity is starting. Initializing Exoplayer");

            // Order matters: the router callback is reattached, the player is rebuilt if
            // onActivityStopped interrupted preparation, and only then is a new surface created
            // and attached, because onActivityStopped released the old one.
            attachMediaRouterCallback(cyiActivity);

            if (shouldPrepareOnResume) {
                shouldPrepareOnResume = false;
                createAndInitializeExoplayer(currentURL, currentVideoType);
            }

            createAndAttachSurface();

            // With background playback on, nothing was detached on stop, so only the new surface
            // is attached. Renderers 1, 2 and 3 are the audio, video and text track types also
            // used in onTracksChanged.
            if(exoPlayer != null && !enableBackgroundPlayback) {
                exoPlayer.addListener(exoPlayerEventListener);
                exoPlayerEventListener.setPlayer(mPlayer);
                CYIExoPlayerUtils.enableRenderer(exoPlayer, trackSelector, 1);
                CYIExoPlayerUtils.enableRenderer(exoPlayer, trackSelector, 2);
                if(closedCaptionsEnabled) {
                    CYIExoPlayerUtils.enableRenderer(exoPlayer, trackSelector, 3);
                }
                // State 3 is Player.STATE_READY; audio focus is requested again only when playback
                // was already meant to run.
                if(exoPlayer.getPlaybackState() == 3 && exoPlayer.getPlayWhenReady()) {
                    audioManagerListener.requestAudioFocusAndPlay(exoPlayer);
                }
                // Restores the position saved in onActivityStopped. For a live window that value
                // was rebased, and _seek converts it back using the seekable range start.
                _seek(onResumeSeekTime);
            }
        }

        @Override
        public void onActivityStopped(CYIActivity cyiActivity) {
            Log.d(LOG_TAG, "Activity is stopping. Pausing video and removing view from hierarchy.");

            // The surface is released even with background playback on, so playback continues
            // without a view until onActivityStarted attaches a new one.
            if(exoPlayer != null) {
                if(!enableBackgroundPlayback) {
                    // A dynamic window position is stored in rebased form, which is the form _seek
                    // expects for live streams.
                    if (exoPlayer.isCurrentWindowDynamic()) {
                        onResumeSeekTime = rebaseLiveStreamPosition(exoPlayer.getCurrentPosition());
                    } else {
                        onResumeSeekTime = exoPlayer.getCurrentPosition();
                    }
                    CYIExoPlayerUtils.disableRenderer(exoPlayer, trackSelector, 1);
                    CYIExoPlayerUtils.disableRenderer(exoPlayer, trackSelector, 2);
                    CYIExoPlayerUtils.disableRenderer(exoPlayer, trackSelector, 3);
                    exoPlayer.removeListener(exoPlayerEventListener);
                    // inPreparePlayerState means no state change has been reported since prepare;
                    // such a half-prepared player is stopped instead of being kept.
                    if(inPreparePlayerState) {
                        // The player is prepared again from currentURL when the activity starts.
                        shouldPrepareOnResume = true;
                        exoPlayer.stop();
                    }
                    shouldResumeOnActivityResumed = false;
                }

                releaseSurface();
            }
        }

        public void setPlayer(CYIExoPlayer player) {
            mPlayer = player;
        }
    }

    /**
     * Listens for the becoming-noisy broadcast on the application context. _prepareVideo registers
     * it and MainThreadCleanup unregisters it; mRegistered prevents a second unregister, which the
     * platform rejects with an exception. If no activity exists at unregister time the flag stays
     * set and the receiver stays registered.
     */
    public class HeadphoneJackHandler extends BroadcastReceiver {
        private boolean mRegistered;

        private HeadphoneJackHandler() {
        }

        public void register() {
            Context activity = CYIActivity.getCurrentActivity();
            if (activity != null) {
                activity.getApplicationContext().registerReceiver(this,
                        new IntentFilter(
                                AudioManager.ACTION_AUDIO_BECOMING_NOISY));
                mRegistered = true;
            }
        }

        public void unregister() {
            if (mRegistered) {
                Context activity = CYIActivity.getCurrentActivity();
                if (activity != null) {
                    activity.getApplicationContext().unregisterReceiver(this);
                    mRegistered = false;
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Pauses only when the option is on and the player is in state 3, Player.STATE_READY;
            // the pause itself is posted to the Android main thread.
            if (pauseOnHeadphonesUnplugged &&
                    exoPlayer != null &&
                    exoPlayer.getPlaybackState() == 3) {
                CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
                    @Override
                    public void run() {
                        pauseVideo();
                    }
                });
            }
        }
    }

    /**
     * Main player event listener. A new instance is created for every player in
     * createAndInitializeExoplayer, so firstPlaybackStateReady and
     * suggestedPresentationDelayEnforced start false for each stream.
     */
    public class CYIExoPlayerListener implements Player.Listener {
        public CYIExoPlayer mPlayer;
        private boolean firstPlaybackStateReady = false;
        private boolean suggestedPresentationDelayEnforced = false;

        @Override
        public void onEvents(Player player, Player.Events events) {

        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {

        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            // Logging only: lists the sample MIME types of each renderer's current selection.
            TrackSelectionArray trackSelections = exoPlayer.getCurrentTrackSelections();
            String[] mimeTypes;
            for (int rendererIndex = 0; rendererIndex < trackSelections.length; rendererIndex++) {
                TrackSelection sel = trackSelections.get(rendererIndex);
                if (sel != null) {
                    mimeTypes = new String[sel.length()];
                    for (int i = 0; i < sel.length(); i++) {
                        mimeTypes[i] = sel.getFormat(i).sampleMimeType;
                    }
                    Log.i(LOG_TAG, "Tracks selected at renderer " + rendererIndex + " contains the following mime types: " + Arrays.toString(mimeTypes));
                }

            }
            // Capture the selected indices before the track lists are rebuilt, so that the selection can be restored.
            int selectedAudioTrackIndexBeforeUpdate = lastSuccessfullySelectedAudioTrack;
            int selectedClosedCaptionsTrackIndexBeforeUpdate = lastSuccessfullySelectedClosedCaptionsTrack;

            // Ordinal lookup; the constant is passed to getTrackInfo for every track below.
            VideoType videoType = videoTypeValues[currentVideoType];

            // The three lists are cleared and refilled together. The getters that read them take
            // the same lock.
            synchronized (CYIExoPlayer.this) {
                videoTracksInfo.clear();
                // The 2, 1 and 3 passed to CYIExoPlayerUtils are the video, audio and text track
                // types.
                videoTrackCount = CYIExoPlayerUtils.getTrackCount(exoPlayer, trackSelector, 2);

                for (int i = 0; i < videoTrackCount; i++) {
                    videoTracksInfo.add(CYIExoPlayerUtils.getTrackInfo(exoPlayer, trackSelector, 2, i, videoType));
                }

                audioTracksInfo.clear();
                audioTrackCount = CYIExoPlayerUtils.getTrackCount(exoPlayer, trackSelector, 1);

                for (int i = 0; i < audioTrackCount; i++) {
                    audioTracksInfo.add(CYIExoPlayerUtils.getTrackInfo(exoPlayer, trackSelector, 1, i, videoType));
                }

                closedCaptionsTracksInfo.clear();
                closedCaptionsTrackCount = CYIExoPlayerUtils.getTrackCount(exoPlayer, trackSelector, 3);

                for (int i = 0; i < closedCaptionsTrackCount; i++) {
                    closedCaptionsTracksInfo.add(CYIExoPlayerUtils.getTrackInfo(exoPlayer, trackSelector, 3, i, videoType));
                }
            }

            // After an audio fallback attempt the previous index is not reselected; the attempt
            // flag is consumed here so the next track change restores the selection again. The
            // audio index, unlike the captions index, is not checked against the new count.
            boolean triedFallback = errorFallbackManager.wasAudioTrackFallbackAttempted();
            if (selectedAudioTrackIndexBeforeUpdate != -1 && !triedFallback) {
                _selectAudioTrack(selectedAudioTrackIndexBeforeUpdate);
            } else if (triedFallback) {
                errorFallbackManager.setAttemptedAudioTrackFallback(false);
            }
            // The captions index is reselected only if it still lies inside the rebuilt list.
            if (selectedClosedCaptionsTrackIndexBeforeUpdate != -1 && selectedClosedCaptionsTrackIndexBeforeUpdate < closedCaptionsTrackCount) {
                _selectClosedCaptionsTrack(selectedClosedCaptionsTrackIndexBeforeUpdate);
            }
            // Refreshes the video active track first, then reads all three active indexes into
            // their cached fields.
            CYIExoPlayerUtils.updateActiveTrack(exoPlayer, trackSelector, 2);
            updateActiveTracks();
        }

        @Override
        @Deprecated
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerError(PlaybackException playbackException) {
            // The cast assumes the player delivers an ExoPlaybackException. When the fallback
            // manager handles the error, native code is not told about it.
            ExoPlaybackException error = (ExoPlaybackException) playbackException;
            // Return if DRM error fallback was taken.
            if (errorFallbackManager.handlePlaybackError(error)) {
                return;
            }

            CYIExoPlaybackError playerError = new CYIExoPlaybackError(error);
            reportPlaybackError(playerError);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {

        }

        @Override
        @Deprecated
        public void onPlayerStateChanged(boolean playWhenReady, final int playbackState) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Re-sends the current state so native code learns of playWhenReady changes that keep
            // the state the same; in state 3 this reruns the full READY handling, including the
            // audio focus request and a progress monitor restart.
            onPlaybackStateChanged(exoPlayer.getPlaybackState());
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

        }

        @Deprecated
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // Only need to enforce the suggested presentation delay once at the beginning of the live stream
            if (!firstPlaybackStateReady && !suggestedPresentationDelayEnforced) {
                final Object manifest = exoPlayer.getCurrentManifest();
                if (manifest != null && exoPlayer.isCurrentWindowDynamic()) {
                    // Once set, this flag stays true for the life of this listener, so later
                    // timeline updates never repeat the delay seek.
                    suggestedPresentationDelayEnforced = true;
                    enforceSuggestedPresentationDelay(manifest);
                }
            }

            if (exoPlayer.isCurrentWindowDynamic()) {
                // Seek to the window's default position if the buffered position is not valid yet.
                if (exoPlayer.getBufferedPosition() < 0) {
                    // The -9223372036854775807L is C.TIME_UNSET, which seekTo treats as the
                    // window's default position.
                    exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), -9223372036854775807L);
                }

                // manifestPresentationDelayMs follows every timeline update of a dynamic DASH
                // window, unlike the one-time seek above.
                final Object dashManifest = exoPlayer.getCurrentManifest();
                if (dashManifest instanceof DashManifest) {
                    manifestPresentationDelayMs = ((DashManifest) dashManifest).suggestedPresentationDelayMs;
                }
            }
        }

        @Deprecated
        public void onSeekProcessed() {

        }

        @Override
        public void onPlaybackStateChanged(final int playbackState) {
            // Both values are read before posting: the retry flag is cleared further down on this
            // thread, before the engine thread runs the Runnable, so reading it inside the
            // Runnable would lose it.
            final boolean isStateChangeForFallbackRetry = isPrepareRetryInProgress;
            final boolean playWhenReady = exoPlayer.getPlayWhenReady();
            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
                @Override
                public void run() {
                    if(nativePointer != 0) {
                        nativeOnPlaybackStateChanged(nativePointer,
                                playbackState,
                                playWhenReady,
                                isStateChangeForFallbackRetry);
                    }
                }
            });
            // If in the process of retrying the player prepare state,
            // it is not necessary to start any state-specific operations.
            if (isPrepareRetryInProgress && playbackState == 3) {
                isPrepareRetryInProgress = false;
                return;
            }

            // 3 and 4 are Player.STATE_READY and Player.STATE_ENDED.
            if (playbackState == 3) {
                if (!firstPlaybackStateReady) {
                    firstPlaybackStateReady = true;
                }
                errorFallbackManager.onPlayerPrepared();

                // The captions renderer is re-enabled or disabled from closedCaptionsEnabled each
                // time READY is reached.
                updateCaptions();

                if (enableBackgroundPlayback) {
                    mediaSessionManager.enableBackgroundPlayback(true);
                }

                boolean willPlayVideo = exoPlayer.getPlayWhenReady();

                if (willPlayVideo) {
                    audioManagerListener.requestAudioFocusAndPlay(exoPlayer);
                }

                mediaSessionManager.setOngoing(willPlayVideo);
                // startPlaybackProgressMonitor returns without starting for dynamic windows and
                // single-period timelines.
                startPlaybackProgressMonitor();
            } else if (playbackState == 4) {
                mediaSessionManager.enableBackgroundPlayback(false);
            }

            // Cleared on any reported state, buffering included, so onActivityStopped only defers
            // preparation until the first state change after prepare.
            inPreparePlayerState = false;
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Reason 1 is Player.DISCONTINUITY_REASON_SEEK. The cached position is refreshed first
            // so native code receives the post-seek value, rebased for live windows.
            if (exoPlayer != null && reason == 1) {
                updatePlayerCurrentPosition();
                nativeNotifySeekCompleted(nativePointer, playerCurrentPosition);
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands availableCommands) {

        }

        public void onStaticMetadataChanged(List staticMetadata) {

        }

        public void setPlayer(CYIExoPlayer player) {
            mPlayer = player;
        }
    }

    /** BANDWIDTH ESTIMATION **/
    public class Statistics {
        /**
         * Bitrates are in bits per second, as in Format.bitrate; -1 in bufferLengthMs and
         * renderedFramesPerSecond means not yet measured. Filled every 100 ms by
         * updatePlayerStatistics and on format changes by onDownstreamFormatChanged.
         */
        public int totalBitrate = 0;

        // Per component bitrates
        public int videoBitrate = 0;
        public int audioBitrate = 0;

        public int defaultVideoBitrate = 0;
        public int defaultTotalBitrate = 0;
        public int defaultAudioBitrate = 0;

        public long bufferLengthMs = -1;

        public float renderedFramesPerSecond = -1.0f;
    }

    private Statistics stats = new Statistics();

    /** TIMELINE **/
    private long playerCurrentPosition = 0;
    /**
     * Duration cached by updatePlayerDuration, 0 when unknown or when no player exists.
     */
    private long playerVideoDuration = 0;
    /**
     * Filled by updatePlayerCurrentPosition; _getWindowDuration reads its durationUs.
     */
    private Timeline.Window playerWindow = new Timeline.Window();
    private int videoTrackCount = 0;
    private int audioTrackCount = 0;

    /**
     * Rebuilt together in onTracksChanged under the CYIExoPlayer monitor, and the synchronized
     * info getters read them under the same lock; the counts and active indexes are plain fields
     * outside that lock.
     */
    private List<TrackInfo> videoTracksInfo = new ArrayList<>();
    private List<TrackInfo> audioTracksInfo = new ArrayList<>();

    /**
     * Cached active indexes, -1 when none; refreshed by updateActiveTracks.
     */
    private int activeVideoTrack = -1;
    private int activeAudioTrack = -1;

    private int closedCaptionsTrackCount = 0;
    /**
     * Index of the last audio track that CYIExoPlayerUtils.selectTrack accepted, or -1;
     * onTracksChanged and the media router callback reselect it.
     */
    private int lastSuccessfullySelectedAudioTrack = -1;
    private List<TrackInfo> closedCaptionsTracksInfo = new ArrayList<>();
    private int activeClosedCaptionsTrack = -1;
    /**
     * Same for captions; reset to -1 whenever captions are disabled.
     */
    private int lastSuccessfullySelectedClosedCaptionsTrack = -1;

    /**
     * True from prepare in createAndInitializeExoplayer until the next onPlaybackStateChanged.
     */
    private boolean inPreparePlayerState = false;

    /**
     * Millisecond bounds, -1 when unknown; for live windows both bounds are in rebased terms.
     */
    public class SeekableRange {
        public SeekableRange() {
            startTime = -1;
            endTime = -1;
        }
        public long startTime;
        public long endTime;
    }

    /**
     * Updated in place by updateSeekableRange, so the object returned by _getSeekableRange changes
     * under the caller until MainThreadCleanup replaces it.
     */
    private SeekableRange cachedSeekableRange = new SeekableRange();

    /** DRM **/
    private DRMScheme currentDRMScheme = DRMScheme.DRM_NONE;
    /**
     * Built by _setDRMConfiguration and read only when createAndInitializeExoplayer creates a DASH
     * or HLS source, so DRM has to be configured before the stream is prepared.
     */
    private DrmSessionManager drmSessionManager;
    /**
     * License callback created by buildDrmSessionManager; _refreshDRMConfiguration and
     * _customLicenseRequestResponse forward to it.
     */
    private CYIHttpMediaDrmCallback drmCallback = null;
    private CYIDrmListener drmListener;

    /** CACHING **/
    private Handler mainHandler;
    /**
     * mainHandler, on the main looper, reposts this task and delivers media source events. The
     * task is created once per instance and reused by every later stream.
     */
    private Runnable cachedValuesUpdateTask;
    /**
     * Rebuilt for each player from currentUserAgent and that player's bandwidth meter.
     */
    private DataSource.Factory mediaDataSourceFactory;
    private CYILifecycleListener lifecycleListener = new CYILifecycleListener();
    /**
     * Set by retryPlayerPrepare outside the initial prepare; the next READY is reported to native
     * code as a retry and skips the READY-specific work.
     */
    private boolean isPrepareRetryInProgress = false;
    /**
     * Set by onActivityStopped when it stopped a player that was still preparing;
     * onActivityStarted rebuilds the player and clears it.
     */
    private boolean shouldPrepareOnResume = false;
    /**
     * Position saved in onActivityStopped and sought to in onActivityStarted.
     */
    private long onResumeSeekTime;
    private int defaultBitrate;

    private AnalyticsListener exoPlayerAnalyticsListener;
    private CYIExoPlayerListener exoPlayerEventListener;
    private CYIExoPlayerVideoListener videoListener;
    private CYIExoPlayerMetadataOutputListener metadataOutputListener;

    /**
     * videoPositionParent is added to the activity's main layout and holds
     * videoAndSubtitleContainer, which holds the SurfaceView and, above it, the SubtitleView. The
     * parent and container are built once in the constructor; surface and subtitleView are rebuilt
     * by createAndAttachSurface.
     */
    private SurfaceView surface;
    private SubtitleView subtitleView;
    private FrameLayout videoAndSubtitleContainer;
    private RelativeLayout videoPositionParent;

    /**
     * currentUserAgent is read when data source factories are built; requestedUserAgent holds a
     * change made while in state 3 until the next player build.
     */
    private String currentUserAgent;
    private String requestedUserAgent;

    /**
     * Description of one track. The info getters return a new default instance for an index past
     * the end of the list.
     */
    public static class TrackInfo {
        public String name = "";
        public String language = "";
        public String role = "";
        public String codecs = "";

        // Metadata
        public int bitrate = 0;
        public int channelCount = 0;
        public int codecProfile = 0;
        public int codecLevel = 0;

        //Video
        public float encodedFramesPerSecond = -1;

        @Override
        public String toString() {
            return "TrackInfo{" +
                    "name='" + name + '\'' +
                    ", language='" + language + '\'' +
                    ", role='" + role + '\'' +
                    ", codecs='" + codecs + '\'' +
                    ", bitrate=" + bitrate +
                    ", channelCount=" + channelCount +
                    ", codecProfile=" + codecProfile +
                    ", codecLevel=" + codecLevel +
                    ", encodedFramesPerSecond=" + encodedFramesPerSecond +
                    '}';
        }
    }

    /**
     * Enables or disables renderer type 3, the text track type, from closedCaptionsEnabled.
     */
    private void updateCaptions() {
        if (closedCaptionsEnabled) {
            CYIExoPlayerUtils.enableRenderer(exoPlayer, trackSelector, 3);
        } else {
            CYIExoPlayerUtils.disableRenderer(exoPlayer, trackSelector, 3);
        }
    }

    /**
     * Non-null only while progress monitoring runs; created by startPlaybackProgressMonitor on the
     * main looper.
     */
    private CYIRecurringRunnable playbackProgressMonitor = null;

    /**
     * Position seen on the previous monitor tick; together with frozenProgressEvents it is reset
     * by stopPlaybackProgressMonitor.
     */
    private long previousSeenVideoPosition;
    private int frozenProgressEvents = 0;

    /**
     * Sends every metadata batch the player emits to setTimedMetadata; a new instance is
     * registered on each player.
     */
    public class CYIExoPlayerMetadataOutputListener implements Player.Listener {
        @Override
        public void onMetadata(Metadata metadata) {
            setTimedMetadata(metadata);
        }
    }

    /**
     * Attached to each media source in createAndInitializeExoplayer with mainHandler; only
     * downstream format changes do anything.
     */
    public class CYIExoPlayerMediaSourceEventListener implements MediaSourceEventListener {
        @Override
        public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {

        }

        @Override
        public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
            int trackType = mediaLoadData.trackType;
            Format trackFormat = mediaLoadData.trackFormat;
            Log.d(LOG_TAG, "onDownstreamFormatChanged: track type = " + trackType);

            // Refresh the cached bitrates from the player's current formats.
            updatePlayerStatistics();

            // Ensure a pointer to the engine and player wrapper still resides.
            if (nativePointer == 0) {
                return;
            }

            // Track type 2 is video, 1 audio and 0 the default type used for muxed streams; for
            // video and audio only a positive bitrate is forwarded, since Format.NO_VALUE is -1.
            if (mediaLoadData.trackType == 2) {
                if (trackFormat.bitrate > 0) {
                    nativeOnVideoBitrateChanged(nativePointer, trackFormat.bitrate, stats.totalBitrate);
                }
            } else if(mediaLoadData.trackType == 1) {
                if (trackFormat.bitrate > 0) {
                    nativeOnAudioBitrateChanged(nativePointer, trackFormat.bitrate, stats.totalBitrate);
                }
            } else if(mediaLoadData.trackType == 0) {
                if (trackFormat != null) {
                    // For type 0 the format's own bitrate replaces the total that
                    // updatePlayerStatistics computed just above.
                    stats.totalBitrate = trackFormat.bitrate;

                    if(stats.defaultTotalBitrate != 0 && stats.totalBitrate != 0) {
                        stats.defaultTotalBitrate = stats.totalBitrate;
                    }
                    nativeOnTotalBitrateChanged(nativePointer, stats.totalBitrate);
                }
            }
        }
    }

    /**
     * Runs every 1000 ms while the monitor is active. Example: the position stays 61000 with
     * playWhenReady set and buffered data on three ticks, so frozenProgressEvents reaches 3; with
     * a period starting at 64000, safeSeekPosition gives 64000 and the player jumps there. If
     * safeSeekPosition returns the same position, no seek happens and the check repeats on each
     * later tick.
     */
    private void monitorProgress() {
        if (exoPlayer == null) {
            return;
        }
        long currentPosition = exoPlayer.getCurrentPosition();

        // Requiring buffered data keeps a wait for network data from counting as frozen progress.
        boolean isPlayerReadyAndProgressIsFrozen =
                previousSeenVideoPosition == currentPosition &&
                exoPlayer.getPlayWhenReady() &&
                exoPlayer.getTotalBufferedDuration() > 0;
        if (isPlayerReadyAndProgressIsFrozen) {
            frozenProgressEvents++;
            if (frozenProgressEvents >= FROZEN_PROGRESS_COUNT_LIMIT) {
                long seekPosition = safeSeekPosition(currentPosition);
                // If difference, jump to another point within the stream.
                if (seekPosition != currentPosition) {
                    Log.w(LOG_TAG, "Detected a case where for " + FROZEN_PROGRESS_COUNT_LIMIT
                            + " progress events, we didn't progress but player state is PLAYING! Jumping from "
                            + currentPosition + " to " + seekPosition + " (which should unfreeze playback).");
                    _seek(seekPosition);
                }
            }
        } else {
            frozenProgressEvents = 0;
        }
        previousSeenVideoPosition = currentPosition;
    }

    /**
     * Stopping first resets the counters, so each READY restarts detection from zero. Monitoring
     * is not started for dynamic windows or for timelines with a single period.
     */
    private void startPlaybackProgressMonitor() {
        // Clear the current playbackProgressMonitor if any.
        stopPlaybackProgressMonitor();
        if (exoPlayer == null) {
            return;
        }

        if (exoPlayer.isCurrentWindowDynamic()) {
            // This is a live stream, we don't jump ahead.
            return;
        }

        // Start the progress monitor if it already is not created.
        if (playbackProgressMonitor == null) {
            Timeline timeline = exoPlayer.getCurrentTimeline();

            if (timeline == null || timeline.getPeriodCount() == 1) {
                // No need to do this for single period contents.
                return;
            }

            // A local handler on the main looper, separate from the mainHandler field.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            playbackProgressMonitor = new CYIRecurringRunnable(mainHandler) {
                @Override
                public void runAction() {
                    monitorProgress();
                }
            };
            playbackProgressMonitor.start(MONITOR_EVENT_INTERVAL_MS);
        }
    }

    /**
     * Returns at once when no monitor exists; otherwise stops it and clears the position and
     * counter it used.
     */
    private void stopPlaybackProgressMonitor() {
        if (playbackProgressMonitor == null) {
            return;
        }

        playbackProgressMonitor.stop();
        playbackProgressMonitor = null;
        previousSeenVideoPosition = 0;
        frozenProgressEvents = 0;
    }

    /**
     * Reads the active audio, captions and video indexes from CYIExoPlayerUtils for track types 1,
     * 3 and 2; called from the cache task every 100 ms and after each accepted selection.
     */
    private void updateActiveTracks() {
        activeAudioTrack = CYIExoPlayerUtils.getActiveTrack(exoPlayer, trackSelector, 1);
        activeClosedCaptionsTrack = CYIExoPlayerUtils.getActiveTrack(exoPlayer, trackSelector, 3);
        activeVideoTrack = CYIExoPlayerUtils.getActiveTrack(exoPlayer, trackSelector, 2);
    }

    private void updatePlayerDuration() {
        playerVideoDuration = getDurationMs();
    }

    /**
     * Live positions are rebased against the first period. The window snapshot is copied only for
     * a non-empty timeline, so playerWindow keeps its previous values while the timeline is empty.
     */
    private void updatePlayerCurrentPosition() {
        if (exoPlayer != null) {
            if (exoPlayer.isCurrentWindowDynamic()) {
                playerCurrentPosition = rebaseLiveStreamPosition(exoPlayer.getCurrentPosition());
            } else {
                playerCurrentPosition = exoPlayer.getCurrentPosition();
            }

            Timeline timeline = exoPlayer.getCurrentTimeline();
            if (!timeline.isEmpty()) {
                timeline.getWindow(exoPlayer.getCurrentWindowIndex(), playerWindow);
            }
        }
    }

    /**
     * Example: video 3000000 and audio 128000 give totalBitrate 3128000; with no video bitrate the
     * total becomes the audio bitrate alone. Nothing is updated while the player has no video
     * format, so audio-only streams keep the earlier values.
     */
    private void updatePlayerStatistics() {
        if(exoPlayer != null) {
            Format videoTrackFormat = exoPlayer.getVideoFormat();
            Format audioTrackFormat = exoPlayer.getAudioFormat();

            if (videoTrackFormat != null) {
                boolean updateDefaultBitrate = false;
                if (videoTrackFormat.bitrate > 0) {
                    stats.videoBitrate = videoTrackFormat.bitrate;
                    stats.totalBitrate = videoTrackFormat.bitrate;

                    // Use the first reported video bitrate as the default.
                    if(stats.defaultVideoBitrate < 0) {
                        stats.defaultVideoBitrate = videoTrackFormat.bitrate;
                        updateDefaultBitrate = true;
                    }
                } else {
                    stats.videoBitrate = 0;
                    stats.totalBitrate = 0;
                }

                if (audioTrackFormat != null && audioTrackFormat.bitrate > 0) {
                    stats.audioBitrate = audioTrackFormat.bitrate;

                    // Use the first reported audio bitrate as the default.
                    if(stats.defaultAudioBitrate < 0) {
                        stats.defaultAudioBitrate = audioTrackFormat.bitrate;
                        updateDefaultBitrate = true;
                    }

                    if(stats.totalBitrate > 0) {
                        stats.totalBitrate += audioTrackFormat.bitrate;
                    } else {
                        stats.totalBitrate = audioTrackFormat.bitrate;
                    }

                } else {
                    stats.audioBitrate = 0;
                }

                if(updateDefaultBitrate == true) {
                    // The default total is rebuilt from the positive default components only.
                    stats.defaultTotalBitrate = 0;

                    if(stats.defaultVideoBitrate > 0) {
                        stats.defaultTotalBitrate += stats.defaultVideoBitrate;
                    }

                    if(stats.defaultAudioBitrate > 0) {
                        stats.defaultTotalBitrate += stats.defaultAudioBitrate;
                    }
                }

                // Latest completed window from updateFPS.
                stats.renderedFramesPerSecond = currentFPS;

                long bufferedPositionMS = exoPlayer.getBufferedPosition();
                if(bufferedPositionMS != -1) {
                    // Buffer length is buffered position minus current position, clamped at 0:
                    // buffered 25000 and current 20000 give 5000.
                    long bufferLengthMS = bufferedPositionMS - exoPlayer.getCurrentPosition();
                    if(bufferLengthMS <= 0) {
                        bufferLengthMS = 0;
                    }
                    stats.bufferLengthMs = bufferLengthMS;
                }
            }
        }
    }

    /**
     * Called from the video renderer after each rendered buffer. A window closes on the first
     * frame at least one second after it began; that frame counts toward the closing window,
     * currentFPS takes the total and the new window starts at 0. Example: 30 frames with the 30th
     * arriving 1002 ms after the window began give currentFPS 30.
     */
    private void updateFPS() {
        long currentTimeThreshold = System.nanoTime();
        long intervalLength = currentTimeThreshold - previousFPSUpdateTimeNs;
        long newFrameCount = fpsCount + 1;

        // Every 1 second, update our FPS value
        if(intervalLength >= ONE_SECOND_NS) {
            currentFPS = newFrameCount;
            newFrameCount = 0;
            previousFPSUpdateTimeNs = currentTimeThreshold;
        }

        fpsCount = newFrameCount;
    }

    /**
     * For the PlayReady UUID, support also depends on one cached system feature lookup: when that
     * feature is present the scheme is reported unsupported. Any other UUID returns true here.
     */
    private static boolean isCryptoSchemeReallySupported(UUID uuid) {
        if (uuid == C.PLAYREADY_UUID) {
            if (isAmazonDRMTearDownRequired == null) {
                Context context = CYIActivity.getCurrentActivity();
                isAmazonDRMTearDownRequired = context != null &&
                        context.getPackageManager().hasSystemFeature("amazon.software.drm_teardown");
            }
            return !isAmazonDRMTearDownRequired;
        } else {
            return true;
        }
    }

    /**
     * Each recognised entry is converted and sent separately using one shared TimedMetadata
     * object, so a field set by an earlier entry in the same batch stays set for later entries.
     * Unrecognised entry types are skipped.
     */
    private void setTimedMetadata(Metadata parsedMetadata) {
        final TimedMetadata frame = new TimedMetadata();

        // Every entry in the batch is stamped with the player position at delivery; Long.MIN_VALUE
        // marks no duration, and only event messages replace it.
        frame.timestamp = exoPlayer.getCurrentPosition();
        frame.duration = Long.MIN_VALUE;

        for(int index = 0; index < parsedMetadata.length(); index++) {
            Metadata.Entry metadata;
            metadata = parsedMetadata.get(index);

            if (metadata instanceof TextInformationFrame) {
                TextInformationFrame txxxFrame = (TextInformationFrame) metadata;
                // Text information frames send their description as identifier and their value as
                // payload.
                frame.identifier = txxxFrame.description;
                frame.value = txxxFrame.value;

                nativeOnTimedMetadataUpdate(nativePointer, frame);
            } else if (metadata instanceof BinaryFrame) {
                BinaryFrame binaryFrame = (BinaryFrame) metadata;
                frame.identifier = binaryFrame.id;
                // new String(byte[]) decodes with the platform default charset, as do the other
                // byte conversions below.
                frame.value = new String(binaryFrame.data);

                nativeOnTimedMetadataUpdate(nativePointer, frame);
            } else if (metadata instanceof EventMessage) {
                EventMessage eventMessage = (EventMessage) metadata;

                byte[] messageData = eventMessage.messageData;

                frame.identifier = "EMSG";
                frame.value = eventMessage.value;

                // The event message payload is first parsed as ID3; when that yields nothing the
                // raw bytes are sent as a string.
                Metadata eventMetadata = new Id3Decoder(null).decode(messageData, messageData.length);

                if (eventMetadata != null) {
                    frame.messageData = eventMetadata.toString();
                } else {
                    frame.messageData = new String(messageData);
                }

                frame.messageSchemeId = eventMessage.schemeIdUri;
                frame.messageId = eventMessage.id;
                frame.duration = eventMessage.durationMs;

                nativeOnTimedMetadataUpdate(nativePointer, frame);
            } else if (metadata instanceof PrivFrame) {
                PrivFrame privFrame = (PrivFrame) metadata;
                frame.identifier = "PRIV";
                frame.value = new String(privFrame.privateData);
                frame.id3PrivateFrameOwner = new String(privFrame.owner);

                nativeOnTimedMetadataUpdate(nativePointer, frame);
            }
        }
    }

    public int _getClosedCaptionsTrackCount() {
        return closedCaptionsTrackCount;
    }

    /**
     * Callback from native to detach the native object from this player.
     */
    private void _cleanupNativePointer() {
        nativePointer = 0;
    }

    /**
     * Removes the listeners from the current player and releases it. This should be called prior to any _prepare call.
     */
    private void _cleanup() {
        // The release runs in a posted Runnable that reads exoPlayer when it runs, so it acts on
        // whichever player the field then holds. Listeners are removed before release so the
        // player delivers no more events to them.
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                if (exoPlayer != null) {
                    exoPlayer.removeListener(exoPlayerEventListener);
                    exoPlayerEventListener.setPlayer(null);
                    exoPlayer.removeListener(videoListener);
                    if (exoPlayerAnalyticsListener != null) {
                        exoPlayer.removeAnalyticsListener(exoPlayerAnalyticsListener);
                    }
                    mediaSessionManager.enableBackgroundPlayback(false);

                    // Release the player.
                    exoPlayer.release();
                    exoPlayer = null;
                }
            }
        });
    }

    /**
     * With no current activity the constructor returns early, leaving errorFallbackManager,
     * mediaSessionManager, headphoneJackHandler and mainHandler null.
     */
    public CYIExoPlayer(long nativePointer) {
        this.nativePointer = nativePointer;
        CYIActivity currentActivity = CYIActivity.getCurrentActivity();
        if (currentActivity == null) {
            Log.e(LOG_TAG, "Error creating CYIExoPlayer: Activity is null.");
            return;
        }
        this.errorFallbackManager = new CYIExoPlayerErrorFallbackManager(this);
        mediaSessionManager = new CYIMediaSessionManager();
        headphoneJackHandler = new HeadphoneJackHandler();

        attachMediaRouterCallback(currentActivity);

        closedCaptionsEnabled = false;
        mainHandler = new Handler(Looper.getMainLooper());
        currentFPS = 0;

        // Build the default user agent from the application version.
        String packageVersion = "?";
        // The "?" fallback stays when the package lookup fails, and the version ends up in the
        // default user agent.
        try {
            String packageName = currentActivity.getPackageName();
            packageVersion = currentActivity.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        currentUserAgent = "CYIExoPlayer" + "/" + packageVersion + " (Linux;Android " + Build.VERSION.RELEASE + ") "
                + "ExoPlayerLib/2.14.2";

        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                // The position parent and container are created once per instance on the Android
                // main thread and reused by every surface built later.
                videoPositionParent = new RelativeLayout(currentActivity);
                videoPositionParent.setLayoutAnimation(null);
                videoAndSubtitleContainer = new FrameLayout(currentActivity);
                videoAndSubtitleContainer.setLayoutAnimation(null);
                videoPositionParent.addView(videoAndSubtitleContainer);
            }
        });
    }

    /**
     * Each call removes the previous callback, then creates and registers a new one in
     * mediaRouterCallback. On a live-audio route change the last successfully selected audio track
     * is selected again.
     */
    private void attachMediaRouterCallback(CYIActivity activity) {
        if (mediaRouter != null && mediaRouterCallback != null) {
            mediaRouter.removeCallback(mediaRouterCallback);
        }
        mediaRouter = (MediaRouter) activity.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        mediaRouterCallback = new MediaRouter.SimpleCallback() {
            @Override
            public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
                if (lastSuccessfullySelectedAudioTrack >= 0) {
                    CYIExoPlayer.this._selectAudioTrack(lastSuccessfullySelectedAudioTrack);
                }
            }
        };
        // Only live-audio route selections trigger the audio track reselection.
        mediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_AUDIO, mediaRouterCallback);
    }

    public void setCaptioningEnabled(boolean enabled) {
        // Does nothing when the flag already matches.
        if (closedCaptionsEnabled != enabled) {
            closedCaptionsEnabled = enabled;
            if (!enabled) {
                // Forget the last selected captions track.
                lastSuccessfullySelectedClosedCaptionsTrack = -1;
            }
            updateCaptions();
        }
    }

    public void reportPlaybackError(CYIExoPlaybackError error) {
        final String errorMessage = error.getErrorMessage();
        // The ordinal of the error code is what native code receives, so the ErrorCode enum order
        // is part of that interface.
        final CYIExoPlaybackError.ErrorCode errorCode = error.getErrorCode();
        Log.e(LOG_TAG, "ExoPlayer Error: " + errorMessage + ", Code: " + errorCode);

        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                if (nativePointer != 0)
                    nativeOnPlayerError(nativePointer, errorMessage, errorCode.ordinal());
            }
        });
    }

    public void retryPlayerPrepare() {
        // During the initial prepare the flag is left clear, so the first READY gets normal
        // handling rather than being treated as a retry.
        if (!inPreparePlayerState) {
            isPrepareRetryInProgress = true;
        }
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                // exoPlayer is read when the Runnable runs; prepare re-prepares the media sources
                // already set on it.
                exoPlayer.prepare();
            }
        });
    }

    // Clears the current playback and prepares the player for the given URL.
    private void _prepareVideo(final String url, final int videoTypeValue, long startTimeMs) {
        // Returns without touching any state when no activity exists.
        CYIActivity currentActivity = CYIActivity.getCurrentActivity();
        if (currentActivity == null) {
            Log.e(LOG_TAG, "Error preparing video: Activity is null.");
            return;
        }
        // _stop nulls the router callback, so the first prepare after a stop reattaches it here.
        if (mediaRouterCallback == null) {
            attachMediaRouterCallback(currentActivity);
        }

        currentURL = url;
        currentVideoType = videoTypeValue;
        initialStartTimeMs = startTimeMs;
        final CYIExoPlayer cyiExoPlayer = this;
        // Surface first, then player, so createAndInitializeExoplayer can attach the new surface;
        // the lifecycle listener is registered last, once a player exists.
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                headphoneJackHandler.register();
                createAndAttachSurface();
                createAndInitializeExoplayer(currentURL, currentVideoType);
                lifecycleListener.setPlayer(cyiExoPlayer);
                currentActivity.addLifecycleListener(lifecycleListener);
            }
        });
    }

    private void createAndInitializeExoplayer(String url, int videoTypeValue) {
        VideoType videoType = videoTypeValues[videoTypeValue];

        // cleanup exoplayer first, just to be safe
        _cleanup();

        CYIExoPlayerUtils.resetCurrentlySelectedTrackList();

        CYIActivity currentActivity = CYIActivity.getCurrentActivity();
        if (currentActivity == null) {
            Log.e(LOG_TAG, "Error creating Exoplayer: Activity is null.");
            return;
        }
        CYIRenderersFactory renderersFactory = new CYIRenderersFactory(currentActivity);
        // Widevine playback on AFTA and AFTM devices uses asynchronous buffer queueing.
        if (Build.MODEL.equals("AFTA") || Build.MODEL.equals("AFTM")) {
            if (currentDRMScheme == DRMScheme.DRM_WIDEVINE_MODULAR || currentDRMScheme == DRMScheme.DRM_WIDEVINE_MODULAR_CUSTOM_REQUEST) {
                renderersFactory.forceEnableMediaCodecAsynchronousQueueing();
            }
        }

        DefaultBandwidthMeter.Builder bandwidthMeterBuilder = new DefaultBandwidthMeter.Builder(currentActivity.getApplicationContext());
        // 0 means no hint, leaving the bandwidth meter's own initial estimate.
        if(initialBandwidthHint != 0) {
            // Use the hint as the initial estimate for every network type.
            bandwidthMeterBuilder.setInitialBitrateEstimate(initialBandwidthHint);
        }

        DefaultBandwidthMeter bandwidthMeter = bandwidthMeterBuilder.build();

        // A user agent requested while in state 3 takes effect here, before the data source
        // factories that read currentUserAgent are built.
        if (requestedUserAgent != null) {
            currentUserAgent = requestedUserAgent;
            requestedUserAgent = null;
        }

        mediaDataSourceFactory = buildDataSourceFactory(bandwidthMeter);

        IYITrackSelectorFactory trackSelector = CYIExoPlayer.trackSelectorFactory;
        if (trackSelector == null) {
            // The local trackSelector holds the factory and shadows the field, hence the this.
            // prefix on the field.
            this.trackSelector =  new CYIDefaultTrackSelector(currentActivity);
        } else {
            this.trackSelector = trackSelector.createTrackSelector(currentActivity.getApplicationContext());
        }

        errorFallbackManager.setTrackSelector(this.trackSelector);

        // Applies the maxBitrate setting to the new track selector.
        _setMaxBitrate(maxBitrate);

        int minBufferMs;
        int maxBufferMs;
        // Configure player loadControl.
        synchronized (bufferLengthLocker) {
            minBufferMs = bufferLength.nMin;
            maxBufferMs = bufferLength.nMax;


            // Recorded under the same lock so _getBufferLength reports what this player was built
            // with even after a newer request is stored.
            currentSessionBufferLength = bufferLength;
        }

        // Trimming allocator with the library's default segment size.
        DefaultAllocator loadControlAllocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        // The builder checks that minBufferMs is at least the 2500 and 5000 ms playback buffers
        // and that maxBufferMs is at least minBufferMs.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(loadControlAllocator)
                .setBufferDurationsMs(minBufferMs, maxBufferMs, 2500, 5000).build();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(currentActivity.getApplicationContext(), renderersFactory);
        builder.setTrackSelector(this.trackSelector);
        builder.setLoadControl(loadControl);
        builder.setBandwidthMeter(bandwidthMeter);

        exoPlayer = builder.build();

        exoPlayerEventListener = new CYIExoPlayerListener();
        exoPlayerEventListener.setPlayer(this);
        mediaSessionManager.setPlayer(this);
        videoListener = new CYIExoPlayerVideoListener();
        metadataOutputListener = new CYIExoPlayerMetadataOutputListener();
        // The event listener, video listener, this object for cues and the metadata listener are
        // added; only the first two are removed by _cleanup.
        exoPlayer.addListener(exoPlayerEventListener);
        exoPlayer.addListener(videoListener);
        exoPlayer.setVideoSurfaceView(surface);

        exoPlayer.addListener(this);
        exoPlayer.addListener(metadataOutputListener);

        if (muted) {
            exoPlayer.setVolume(0.0f);
        }

        if (enableBackgroundPlayback) {
            mediaSessionManager.enableBackgroundPlayback(true);
        }

        // Native code is told about the player before any media source is set.
        nativeOnExoPlayerCreated();

        MediaSource.Factory mediaSourceFactory;
        Uri uri;
        switch (videoType) {
            default:
                String assetsStartString = "file://" + currentActivity.getApplicationContext().getFilesDir().toString() + "/assets";
                if (url.startsWith(assetsStartString)) {
                    String trimmedPath = url.substring(assetsStartString.length());
                    uri = Uri.parse("assets://" + trimmedPath);
                    mediaSourceFactory = new ProgressiveMediaSource.Factory(buildAssetsDataSourceFactory());
                } else {
                    uri = Uri.parse(url);
                    mediaSourceFactory = new ProgressiveMediaSource.Factory(mediaDataSourceFactory);
                }
                break;
            case DASH:
                // Chunk loads go through mediaDataSourceFactory, whose transfer listener is the
                // bandwidth meter, while manifest loads use a factory built without a listener.
                DashMediaSource.Factory factory = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(null));
                mediaSourceFactory = factory;
                if (drmSessionManager != null) {
                    // The provider lambda reads the drmSessionManager field each time it is
                    // called. Progressive sources get no DRM session manager.
                    factory.setDrmSessionManagerProvider(mediaItem -> drmSessionManager);
                }
                // If a custom Dash Manifest Parser Factory is registered, use it.  Otherwise fall back to
                // the CYIDefaultDashManifestParser.
                IYIDashManifestParserFactory dashParser = CYIExoPlayer.dashManifestParserFactory;
                if (dashParser == null) {
                    factory.setManifestParser(new CYIDefaultDashManifestParser());
                } else {
                    factory.setManifestParser(dashParser.createParser());
                }
                if (!customPresentationDelayOverridesManifest) {
                    factory.setFallbackTargetLiveOffsetMs(customPresentationDelayMs);
                }

                uri = Uri.parse(url);
                break;
            case HLS:
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(mediaDataSourceFactory);
                mediaSourceFactory = hlsFactory;
                if (drmSessionManager != null) {
                    hlsFactory.setDrmSessionManagerProvider(mediaItem -> drmSessionManager);
                }
                uri = Uri.parse(url);
                break;
        }

        // Without an override the target offset is C.TIME_UNSET, leaving the manifest's own value
        // in charge.
        long liveTargetOffsetMs = customPresentationDelayOverridesManifest ? customPresentationDelayMs : -9223372036854775807L;
        MediaSource mediaSource = mediaSourceFactory.createMediaSource(new MediaItem.Builder().setMediaId("").setUri(uri)
                .setLiveConfiguration(new MediaItem.LiveConfiguration.Builder().setTargetOffsetMs(liveTargetOffsetMs).build()).build());

        mediaSource.addEventListener(mainHandler, new CYIExoPlayerMediaSourceEventListener());

        // Start at the requested position if one was given.
        if (initialStartTimeMs > 0) {
            // Window index 0 at the requested position; otherwise index -1 and C.TIME_UNSET, the
            // library's unset values, start at the default position.
            exoPlayer.setMediaSources(Collections.singletonList(mediaSource), 0, initialStartTimeMs);
        } else {
            exoPlayer.setMediaSources(Collections.singletonList(mediaSource), -1, -9223372036854775807L);
        }

        exoPlayer.prepare();
        // Set after prepare and cleared by the first onPlaybackStateChanged.
        inPreparePlayerState = true;


        // The state value sent here is a fixed code rather than getPlaybackState; the retry flag
        // is read when the Runnable runs.
        final boolean playWhenReady = exoPlayer.getPlayWhenReady();
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                if(nativePointer != 0) {
                    nativeOnPlaybackStateChanged(nativePointer,
                            5,
                            playWhenReady,
                            isPrepareRetryInProgress);
                }
            }
        });

        // Running the task here publishes the first values at once and schedules the next run 100
        // ms later; MainThreadCleanup removes pending runs.
        if(cachedValuesUpdateTask == null) {
            cachedValuesUpdateTask = new Runnable() {
                @Override
                public void run() {
                    updatePlayerCurrentPosition();
                    updatePlayerStatistics();
                    updatePlayerDuration();
                    updateActiveTracks();
                    updateSeekableRange();

                    mainHandler.postDelayed(cachedValuesUpdateTask, CACHE_UPDATE_INTERVAL_MS);
                }
            };
        }

        cachedValuesUpdateTask.run();
    }

    /**
     * Each call creates a new SurfaceView; the position parent joins the main layout only when it
     * has no parent yet.
     */
    private void createAndAttachSurface() {
        CYIActivity currentActivity = CYIActivity.getCurrentActivity();
        if (currentActivity == null) {
            Log.e(LOG_TAG, "Error creating the surface: Activity is null.");
            return;
        }
        surface = new SurfaceView(currentActivity);

        videoAndSubtitleContainer.addView(surface);
        if (videoPositionParent.getParent() == null) {
            ViewGroup mainLayout = currentActivity.getMainLayout();
            // For a TEXTURE engine view the video goes at index 0, behind the existing children;
            // for SURFACE it is appended after them; any other view type leaves it detached.
            switch (currentActivity.getEngineViewHolder().getViewType()) {
                case SURFACE:
                    mainLayout.addView(videoPositionParent);
                    break;
                case TEXTURE:
                    mainLayout.addView(videoPositionParent, 0);
                    break;
                default:
                    break;
            }
        }
        surface.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The subtitle view is added after the surface so it sits above it in the container.
        subtitleView = new SubtitleView(currentActivity, null);
        subtitleView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        videoAndSubtitleContainer.addView(subtitleView);
        // On the first prepare no player exists yet; createAndInitializeExoplayer attaches the
        // surface then.
        if (exoPlayer != null) {
            exoPlayer.setVideoSurfaceView(surface);
        }

        configureCaptions();
        nativeOnSurfaceViewCreated();
    }

    /**
     * Precedence is a custom style, then the system captioning settings, then library defaults
     * with embedded styles. 0.0533 is the SubtitleView default text fraction; a system font scale
     * of 1.5 gives about 0.08. A custom scale is used as given, without the system font scale.
     */
    private void configureCaptions() {
        float captionScale;
        boolean applyEmbeddedStyles;
        CaptionStyleCompat captionStyle;
        if (customCaptionsStyle == null) {
            Context context = CYIActivity.getCurrentActivity();
            if (context != null) {
                CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
                applyEmbeddedStyles = false;
                captionStyle = CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
                captionScale = 0.0533F * captioningManager.getFontScale();
            } else {
                applyEmbeddedStyles = true;
                captionStyle = CaptionStyleCompat.DEFAULT;
                captionScale = 0.0533F;
            }
        } else {
            applyEmbeddedStyles = false;
            captionStyle = customCaptionsStyle.style;
            captionScale = customCaptionsStyle.scale;
        }

        subtitleView.setStyle(captionStyle);
        subtitleView.setFractionalTextSize(captionScale);
        subtitleView.setApplyEmbeddedStyles(applyEmbeddedStyles);
    }

    /**
     * bringToFront keeps captions above the video surface in the shared container. With a custom
     * cueBoxScaleFactor above 0, each cue is rebuilt with builder field l set to cue.size times that
     * factor; worked numbers: 0.8 with a factor of 1.5 gives 1.2. An empty list passes through
     * unchanged.
     */
    @Override
    public void onCues(List<Cue> cues) {
        if (subtitleView != null) {
            subtitleView.bringToFront();
            if (!cues.isEmpty() && customCaptionsStyle != null && customCaptionsStyle.cueBoxScaleFactor > 0) {
                ArrayList<Cue> updatedCues = new ArrayList<>();
                for (Cue cue : cues) {
                    Cue.Builder cueBuilder = cue.buildUpon();
                    cueBuilder.setSize(cue.size * customCaptionsStyle.cueBoxScaleFactor);
                    updatedCues.add(cueBuilder.build());
                }
                cues = updatedCues;
            }
            subtitleView.setCues(cues);
        }
    }

    /**
     * Removes the surface, tells native code it is gone, removes the subtitles and detaches the
     * position parent from the main layout. An AndroidRuntimeException from any step is logged and
     * the remaining steps are skipped.
     */
    private void releaseSurface() {
        try {
            videoAndSubtitleContainer.removeView(surface);
            surface = null;
            nativeOnSurfaceViewReleased();

            videoAndSubtitleContainer.removeView(subtitleView);
            subtitleView = null;

            CYIActivity currentActivity = CYIActivity.getCurrentActivity();
            if (currentActivity != null) {
                currentActivity.getMainLayout().removeView(videoPositionParent);
            }
        } catch (AndroidRuntimeException e) {
            Log.e(LOG_TAG, "Exception caught releasing player surface " +
                    "(Likely due to running on incorrect thread - Only the original thread that created a view hierarchy can touch its views).");
        }
    }

    /**
     * Example: duration 120000 with a suggested delay of 30000 seeks to 90000. Non-DASH manifests
     * leave the position alone.
     */
    public void enforceSuggestedPresentationDelay(final Object manifest) {
        if (manifest instanceof DashManifest) {
            long suggestedPresentationDelayMs = ((DashManifest) manifest).suggestedPresentationDelayMs;
            long durationMs = getDurationMs();
            if (!(suggestedPresentationDelayMs != -9223372036854775807L && durationMs != 0
                    && durationMs > suggestedPresentationDelayMs)) {
                // Nothing to adjust: the delay or the duration is unknown, or the duration does not exceed the delay.
                return;
            } else {
                Log.v(LOG_TAG, "Enforcing suggestedPresentationDelay for Dash live stream.");
                _seek(durationMs - suggestedPresentationDelayMs);
            }
        }
    }

    /**
     * The activity is looked up each time a data source is created, not when the factory is built.
     */
    private DataSource.Factory buildAssetsDataSourceFactory() {
        return new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return new AssetDataSource(CYIActivity.getCurrentActivity());
            }
        };
    }

    /**
     * DefaultDataSource handles local schemes itself and uses the HTTP factory for network URLs; a
     * non-null transfer listener is set on both.
     */
    private DataSource.Factory buildDataSourceFactory(TransferListener transferListener) {
        return new DefaultDataSource.Factory(CYIActivity.getCurrentActivity(), buildHttpDataSourceFactory(transferListener)).setTransferListener(transferListener);
    }

    /**
     * The user agent is captured when the factory is built, so a later change reaches only
     * factories built afterwards.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener transferListener) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        httpFactory.setUserAgent(currentUserAgent);
        httpFactory.setTransferListener(transferListener);
        return httpFactory;
    }

    /**
     * Returns null when Util.SDK_INT is below 18 or for DRM_NONE and DRM_FAIRPLAY. currentDRMScheme and
     * drmCallback are set before the header arrays are checked, so an IllegalArgumentException
     * leaves them replaced. An empty license URL passes false as the callback's third argument.
     */
    private DrmSessionManager buildDrmSessionManager(final CYIExoPlayer player,
                                                       final String url,
                                                       final String userId,
                                                       final String[] keys,
                                                       final String[] values,
                                                       int schemeValue,
                                                       CYIDrmListener listener,
                                                       ExoMediaDrm.Provider drmProvider) throws UnsupportedDrmException, IllegalArgumentException {
        DRMScheme scheme = drmSchemeValues[schemeValue];
        Map<String, String> optionalKeyRequestParameters = null;
        if (Util.SDK_INT >= 18 && (scheme == DRMScheme.DRM_PLAYREADY ||
                scheme == DRMScheme.DRM_WIDEVINE_MODULAR ||
                scheme == DRMScheme.DRM_WIDEVINE_MODULAR_CUSTOM_REQUEST)) {
            currentDRMScheme = scheme;
            // Each call replaces the callback, and the headers below are added to the new one.
            drmCallback = new CYIHttpMediaDrmCallback(
                    player,
                    url,
                    !url.isEmpty(),
                    buildHttpDataSourceFactory(null));

            if (keys.length != values.length) {
                throw new IllegalArgumentException("The array length of the header keys and values should match.");
            }

            for (int i = 0; i < keys.length; i++) {
                drmCallback.setKeyRequestProperty(keys[i], values[i]);
            }

            UUID schemeUuid = DRMSchemeToUUID(scheme);

            // The fallback manager learns the scheme UUID before the manager is built.
            errorFallbackManager.setCurrentDRMSchemeUUID(schemeUuid);

            if (schemeUuid == C.PLAYREADY_UUID) {
                optionalKeyRequestParameters = new HashMap<>();
                // For PlayReady the userId is sent as the PRCustomData key request parameter; the
                // Widevine-named schemes get no parameters.
                optionalKeyRequestParameters.put("PRCustomData", userId);
            } else if (schemeUuid == null) {
                return null;
            }

            Map<String, String> keyRequestProperties = new HashMap<>();
            UUID uuid = C.UUID_NIL;
            // Sessions use the library's default load error handling policy.
            DefaultLoadErrorHandlingPolicy eventListener = new DefaultLoadErrorHandlingPolicy();
            if (optionalKeyRequestParameters != null) {
                keyRequestProperties.clear();
                keyRequestProperties.putAll(optionalKeyRequestParameters);
            }

            int[] modes;
            // On the model named here only mode 1 is used; everywhere else modes 1 and 2. checkArgument
            // checks each listed value is 1 or 2.
            if (Build.MODEL.equals("Chromecast")) {
                int[] requestedModes = {1};
                for (int mode : requestedModes) {
                    Assertions.checkArgument(mode == 2 || mode == 1);
                }
                modes = requestedModes.clone();
            } else {
                int[] requestedModes = {1, 2};
                for (int mode : requestedModes) {
                    Assertions.checkArgument(mode == 2 || mode == 1);
                }
                modes = requestedModes.clone();
            }
            // Clear tracks of types 1 and 2, audio and video, still go through DRM sessions,
            // sessions are kept alive for 300000 ms, five minutes, after their last release, and
            // drmCallback performs the license requests.
            return new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(schemeUuid, drmProvider)
                    .setKeyRequestParameters(keyRequestProperties).setUseDrmSessionsForClearContent(modes)
                    .setLoadErrorHandlingPolicy(eventListener).setSessionKeepaliveMs(300000L).build(drmCallback);
        }
        return null;
    }

    /**
     * Only manager errors are acted on, by logging the window index and message.
     */
    public class CYIDrmListener implements DrmSessionEventListener {

        private CYIDrmListener() {
        }

        @Override
        @Deprecated
        public void onDrmSessionAcquired(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

        }

        @Override
        public void onDrmSessionAcquired(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, int state) {

        }

        @Override
        public void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }

        public void onDrmKeysRemoved(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }

        @Override
        public void onDrmKeysRestored(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }

        @Override
        public void onDrmSessionReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }

        @Override
        public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, final Exception e) {
            String errorMsg = String.format("onDrmSessionManagerError for window: %d. Message: %s", windowIndex, e.getMessage());
            Log.e(LOG_TAG, errorMsg);
        }
    }

    /**
     * surface is read when the Runnable runs on the engine thread, and nativePointer is not
     * checked here.
     */
    private void nativeOnSurfaceViewCreated() {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnSurfaceViewCreated(nativePointer, surface);
            }
        });
    }

    /**
     * exoPlayer is read when the Runnable runs, so a player replaced in between is the one
     * reported.
     */
    private void nativeOnExoPlayerCreated() {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnExoPlayerCreated(nativePointer, exoPlayer);
            }
        });
    }

    /**
     * Checks nativePointer at run time, unlike nativeOnSurfaceViewCreated.
     */
    private void nativeOnSurfaceViewReleased() {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                if(nativePointer == 0) {
                    return;
                }

                nativeOnSurfaceViewReleased(nativePointer);
            }
        });
    }

    /**
     * The media session manager owns the fast-forward and rewind steps; these accessors only
     * delegate.
     */
    private void _setFastForwardIncrementMs(long incrementMs) {
        mediaSessionManager.setFastForwardIncrementMs(incrementMs);
    }

    private long _getFastForwardIncrementMs() {
        return mediaSessionManager.getFastForwardIncrementMs();
    }

    private void _setRewindIncrementMs(long incrementMs) {
        mediaSessionManager.setRewindIncrementMs(incrementMs);
    }

    private long _getRewindIncrementMs() {
        return mediaSessionManager.getRewindIncrementMs();
    }

    private boolean _isMediaPlaybackControlEnabled() {
        return mediaSessionManager.isMediaPlaybackControlEnabled();
    }

    /**
     * Blocks until the media session change has run on the Android main thread.
     */
    private void _enableMediaPlaybackControl(final boolean enabled) {
        CYIThreadUtilities.runSyncOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                mediaSessionManager.enableMediaPlaybackControl(enabled);
            }
        });
    }

    private void _setMetadata(String title, String artist, String albumTitle) {
        mediaSessionManager.setMetadata(title, artist, albumTitle);
    }

    private void _setNotificationColor(int color) {
        mediaSessionManager.setNotificationColor(color);
    }

    /**
     * The underscore forms post to the Android main thread; playVideo and pauseVideo act on the
     * calling thread.
     */
    private void _playVideo() {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                playVideo();
            }
        });
    }

    /**
     * Audio focus itself is requested when the player reaches state 3 in onPlaybackStateChanged.
     */
    public void playVideo() {
        if (exoPlayer != null) {
            audioManagerListener.markPlayerAsStarted(exoPlayer);

            exoPlayer.setPlayWhenReady(true);
        }
    }

    private void _pauseVideo() {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                pauseVideo();
            }
        });
    }

    /**
     * Clearing the resume flag keeps a deliberate pause from being undone by onActivityResumed.
     */
    public void pauseVideo() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);

            audioManagerListener.markPlayerAsPaused(exoPlayer);

            shouldResumeOnActivityResumed = false;
        }
    }

    /**
     * For a dynamic window the argument is a rebased position. Example: with period 0 starting at
     * -60000 ms in the window, the seekable start is rebaseLiveStreamPosition(0) = 60000, so 80000
     * seeks to window position 20000. Other windows go through safeSeekPosition.
     */
    private void _seek(final long currentTime) {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                if (exoPlayer != null) {
                    if (exoPlayer.isCurrentWindowDynamic()) {
                        long seekPosition = currentTime - _getSeekableRange().startTime;
                        exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), seekPosition);
                    } else {
                        exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), safeSeekPosition(currentTime));
                    }
                }
            }
        });
    }

    /**
     * Synchronous cleanup first, then the router callback is removed and nulled so the next
     * _prepareVideo attaches a fresh one. The player is stopped, not released; release happens in
     * _cleanup at the next build.
     */
    private void _stop() {
        mediaSessionManager.setMediaSessionActive(false);

        CYIThreadUtilities.runSyncOnAndroidMainThread(new MainThreadCleanup());

        mediaRouter.removeCallback(mediaRouterCallback);
        mediaRouterCallback = null;
    }

    /**
     * Pixel rectangle applied as size and margins inside the RelativeLayout parent.
     */
    private void _setVideoRectangle(final int x, final int y, final int w, final int h) {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                params.leftMargin = x;
                params.topMargin = y;
                videoAndSubtitleContainer.setLayoutParams(params);
            }
        });
    }

    /**
     * Takes effect on the media session at once and on lifecycle handling at the next pause or
     * stop.
     */
    private void _enableBackgroundPlayback(boolean enabled) {
        enableBackgroundPlayback = enabled;
        mediaSessionManager.enableBackgroundPlayback(enabled);
    }

    /**
     * Read by HeadphoneJackHandler when the broadcast arrives.
     */
    private void _enablePauseOnHeadphonesUnplugged(boolean enabled) {
        pauseOnHeadphonesUnplugged = enabled;
    }

    private void _enablePlayerControlDispatcher(boolean enabled) {
        mediaSessionManager.enablePlayerControlDispatcher(enabled);
    }

    /**
     * Empty input selects defaultUserAgent. In state 3 the value waits in requestedUserAgent,
     * otherwise it becomes currentUserAgent at once; either way the player in use keeps its
     * factories, and a pending request still wins over a later direct assignment at the next
     * build.
     */
    private void _setUserAgent(final String userAgent) {
        String innerUserAgentStr = userAgent.isEmpty() ? defaultUserAgent : userAgent;
        mediaDataSourceFactory = null;

        CYIThreadUtilities.runSyncOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                final boolean isPlaying = exoPlayer != null && exoPlayer.getPlaybackState() == 3;

                if (isPlaying) {
                    requestedUserAgent = innerUserAgentStr;
                } else {
                    currentUserAgent = innerUserAgentStr;
                }
            }
        });
    }

    /**
     * Stored even without a track selector so the next player applies it; the result is always
     * true.
     */
    private boolean _setMaxBitrate(int maxBitrateHint) {
        maxBitrate = maxBitrateHint;
        if(trackSelector != null) {
            // Copy the current parameters, replacing only the maximum bitrate (0 means no limit).
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(maxBitrate == 0 ? Integer.MAX_VALUE : maxBitrate));
        }

        return true;
    }

    private String _getUserAgent() {
        return currentUserAgent;
    }

    /**
     * Read at the next player build.
     */
    private void _setLivePresentationDelay(long livePresentationDelay, boolean overrideSuggesedDelay) {
        customPresentationDelayMs = livePresentationDelay;
        customPresentationDelayOverridesManifest = overrideSuggesedDelay;
    }
    private long _getLivePresentationDelay() {
        if (customPresentationDelayOverridesManifest) {
            return customPresentationDelayMs;
        } else {
            return manifestPresentationDelayMs;
        }
    }
    private void _clearLivePresentationDelay() {
        customPresentationDelayMs = 30000;
        customPresentationDelayOverridesManifest = false;
    }
    private void _setInitialBandwidthHint(long bitrate) {
        initialBandwidthHint = bitrate;
    }

    /**
     * min must not exceed max and must be at least 5000 ms, the stricter of the two lower checks.
     * Example: 3000 and 60000 are rejected; 10000 and 60000 are accepted. An accepted value
     * applies to the next player, and to the reported session value only while no player exists.
     */
    private void _setBufferLength(BufferLength bufferLengthHint) {
        int minBufferLength = bufferLengthHint.nMin;
        int maxBufferLength = bufferLengthHint.nMax;

        if (minBufferLength > maxBufferLength) {
            Log.w(LOG_TAG, "Min buffer length cannot be longer than max buffer length. Buffer length will not be set.");
            return;
        }

        if (minBufferLength < 2500) {
            Log.w(LOG_TAG, "Min buffer length cannot be less than than the default " +
                    "buffer for playback value, 2500 ms. Buffer length will not be set.");
            return;
        }

        if (minBufferLength < 5000) {
            Log.w(LOG_TAG, "Min buffer length cannot be less than than the default " +
                    "buffer for playback after rebuffer value, 5000 ms. Buffer length will not be set.");
            return;
        }

        synchronized (bufferLengthLocker) {
            this.bufferLength = bufferLengthHint;
            if (exoPlayer == null) {
                currentSessionBufferLength = bufferLengthHint;
            }
        }
    }

    /**
     * Value the current player was built with.
     */
    private BufferLength _getBufferLength() {
        return currentSessionBufferLength;
    }

    /**
     * Calls the native method on the caller's thread, unlike the private wrapper that posts it.
     */
    public void refreshDRMConfiguration() {
        nativeRefreshDRMConfiguration(nativePointer);
    }

    /**
     * The license URL is updated even when the key and value arrays differ in length; headers are
     * applied only when they match, and are added or overwritten rather than replacing the whole
     * set.
     */
    private void _refreshDRMConfiguration(String url, String[] keys, String[] values) {
        if (drmCallback != null) {
            drmCallback.setLicenseUrlProperty(url);
        }
        if (keys.length != values.length) {
            return;
        }

        if (drmCallback != null) {
            for (int i = 0; i < keys.length; i++) {
                drmCallback.setKeyRequestProperty(keys[i], values[i]);
            }
        }
    }

    /**
     * Reads the field once, so the null check and the call use the same callback.
     */
    private void _customLicenseRequestResponse(boolean success, byte[] response) {
        CYIHttpMediaDrmCallback callback = drmCallback;
        if (callback != null) {
            callback.customLicenseRequestResponse(success, response);
        }
    }

    /**
     * A new listener is made per call. UnsupportedDrmException is logged and leaves the previous
     * drmSessionManager in place; IllegalArgumentException from mismatched header arrays is not
     * caught and reaches the caller.
     */
    private void _setDRMConfiguration(String url, String identifier, String[] requestKeys, String[] requestValues, int drmScheme) {
        drmListener = new CYIDrmListener();
        try {
            drmSessionManager = buildDrmSessionManager(this, url, identifier, requestKeys, requestValues, drmScheme, drmListener, getDRMProvider());
        } catch (UnsupportedDrmException e) {
            Log.e(LOG_TAG, "UnsupportedDrmException: " + Integer.toString(e.reason));
        }
    }

    /**
     * Requires a UUID, platform support and the extra PlayReady check; DRM_NONE and DRM_FAIRPLAY
     * always give false.
     */
    private boolean _supportsDRMScheme(int scheme) {
        UUID uuid = DRMSchemeToUUID(drmSchemeValues[scheme]);
        return uuid != null && MediaDrm.isCryptoSchemeSupported(uuid) && isCryptoSchemeReallySupported(uuid);
    }

    private int _getAudioTrackCount() {
        return audioTrackCount;
    }

    /**
     * Synchronized with the rebuild in onTracksChanged; an index past the end gets a new default
     * TrackInfo.
     */
    private synchronized TrackInfo _getAudioTrackInfo(int index) {
        if (index >= audioTracksInfo.size()) {
            return new TrackInfo();
        }

        return audioTracksInfo.get(index);
    }

    private synchronized TrackInfo _getVideoTrackInfo(int index) {
        if (index >= videoTracksInfo.size()) {
            return new TrackInfo();
        }
        return videoTracksInfo.get(index);
    }

    private int _getActiveVideoTrack() {
        return activeVideoTrack;
    }

    private synchronized TrackInfo _getClosedCaptionsTrackInfo(int index) {
        if (index >= closedCaptionsTracksInfo.size()) {
            return new TrackInfo();
        }

        return closedCaptionsTracksInfo.get(index);
    }

    /**
     * The selection runs on the Android main thread while the calling thread waits on task.get();
     * any exception there is logged and reported as false.
     */
    private boolean _selectAudioTrack(final int index) {
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = CYIExoPlayerUtils.selectTrack(exoPlayer, trackSelector, 1, index);

                updateCaptions();

                if (result) {
                    // The change check runs before the index is stored, so native code hears only
                    // about a switch to a different track.
                    boolean changed = index != lastSuccessfullySelectedAudioTrack;
                    lastSuccessfullySelectedAudioTrack = index;
                    updateActiveTracks();

                    if (changed) {
                        nativeActiveAudioTrackChanged(nativePointer);
                    }
                }

                return result;
            }
        });


        CYIThreadUtilities.runOnAndroidMainThread(task);

        try {
            return task.get();
        } catch (Exception e) {
            Log.e(LOG_TAG, "_selectAudioTrack() FutureTask failed, " + e.toString());
            return false;
        }
    }

    private int _getActiveAudioTrack() {
        return activeAudioTrack;
    }

    private boolean _selectClosedCaptionsTrack(final int index) {
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = CYIExoPlayerUtils.selectTrack(exoPlayer, trackSelector, 3, index);
                // A failed selection turns captions off.
                closedCaptionsEnabled = result;
                updateCaptions();
                if (result) {
                    boolean changed = index != lastSuccessfullySelectedClosedCaptionsTrack;
                    lastSuccessfullySelectedClosedCaptionsTrack = index;
                    updateActiveTracks();
                    if (changed) {
                        nativeActiveClosedCaptionsTrackChanged(nativePointer);
                    }
                }

                return result;
            }
        });

        CYIThreadUtilities.runOnAndroidMainThread(task);

        try {
            return task.get();
        } catch (Exception e) {
            Log.e(LOG_TAG, "_selectClosedCaptionsTrack() FutureTask failed, " + e.toString());
            return false;
        }
    }

    /**
     * Runs asynchronously; the cached active captions index updates on the main thread afterwards.
     */
    private void _disableClosedCaptions() {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                closedCaptionsEnabled = false;
                lastSuccessfullySelectedClosedCaptionsTrack = -1;
                updateCaptions();
                updateActiveTracks();
            }
        });
    }

    private int _getActiveClosedCaptionsTrack() {
        return activeClosedCaptionsTrack;
    }

    private long getDurationMs() {
        if(exoPlayer == null) {
            return 0;
        }

        // An unset duration is reported as 0.
        long duration = exoPlayer.getDuration();
        duration = duration != -9223372036854775807L ? duration : 0;
        return duration;
    }

    private int _getMaxBitrate() {
        return maxBitrate;
    }

    private long _getCurrentTime() {
        return playerCurrentPosition;
    }

    private Statistics _getStatistics() {
        return stats;
    }

    private long _getVideoDuration() {
        return playerVideoDuration;
    }

    private String _getVersion() {
        return "2.14.2";
    }

    /**
     * C.usToMs passes C.TIME_UNSET through unchanged, which the next step turns into -1; otherwise
     * 90000000 microseconds give 90000 ms.
     */
    private long _getWindowDuration() {
        long windowDurationMs = C.usToMs(playerWindow.durationUs);

        // An unset duration is reported as -1.
        windowDurationMs = windowDurationMs != -9223372036854775807L ? windowDurationMs : -1;

        return windowDurationMs;
    }

    /**
     * Runs synchronously on the Android main thread and returns the DASH availability start time
     * in milliseconds, or -1 without a player, for a non-DASH manifest or when the value is unset.
     */
    private long _getLiveStreamStartTimeMs() {
        if (exoPlayer == null) {
            return -1;
        }

        FutureTask<Long> task = new FutureTask<>(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Object manifest = exoPlayer.getCurrentManifest();
                if (!(manifest instanceof DashManifest)) {
                    return (long) -1;
                }

                DashManifest dashManifest = (DashManifest) manifest;

                long manifestStartTimeMs = dashManifest.availabilityStartTimeMs;
                if(manifestStartTimeMs == -9223372036854775807L) {
                    return (long) -1;
                }

                return manifestStartTimeMs;
            }
        });

        CYIThreadUtilities.runSyncOnAndroidMainThread(task);

        try {
            return task.get();
        } catch (Exception e) {
            Log.e(LOG_TAG, "CYIExoPlayer._getLiveStreamStartTimeMs() FutureTask failed, " + e.toString());
            return -1;
        }
    }

    /**
     * Waits on the Android main thread and reports whether the current window is live; false for
     * an empty timeline.
     */
    private boolean _isLiveStream() {
        if (exoPlayer == null) {
            return false;
        }

        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Timeline timeline = exoPlayer.getCurrentTimeline();

                return !timeline.isEmpty() && timeline.getWindow(exoPlayer.getCurrentWindowIndex(), new Timeline.Window(), 0L).isLive();
            }
        });

        CYIThreadUtilities.runSyncOnAndroidMainThread(task);

        try {
            return task.get();
        } catch (Exception e) {
            Log.e(LOG_TAG, "CYIExoPlayer._isLiveStream() FutureTask failed, " + e.toString());
            return false;
        }
    }

    /**
     * A window that is live but no longer dynamic counts as ended.
     */
    private boolean _hasLiveStreamEnded() {
        if (exoPlayer == null) {
            return false;
        }

        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Timeline timeline = exoPlayer.getCurrentTimeline();

                return !timeline.isEmpty() && timeline.getWindow(exoPlayer.getCurrentWindowIndex(), new Timeline.Window(), 0L).isLive() &&
                        !exoPlayer.isCurrentWindowDynamic();
            }
        });

        CYIThreadUtilities.runSyncOnAndroidMainThread(task);

        try {
            return task.get();
        } catch (Exception e) {
            Log.e(LOG_TAG, "CYIExoPlayer._hasLiveStreamEnded() FutureTask failed, " + e.toString());
            return false;
        }
    }

    private SeekableRange _getSeekableRange() {
        return cachedSeekableRange;
    }

    /**
     * Example: period 0 at -60000 ms in a dynamic 30000 ms window gives start 60000 and end 90000.
     * Other windows range from 0 to the window duration, or -1 when it is unset.
     */
    private void updateSeekableRange() {
        if (exoPlayer.isCurrentWindowDynamic()) {
            cachedSeekableRange.startTime = rebaseLiveStreamPosition(0);
            cachedSeekableRange.endTime = rebaseLiveStreamPosition(_getWindowDuration());
        } else {
            cachedSeekableRange.startTime = 0;
            cachedSeekableRange.endTime = _getWindowDuration();
        }
    }

    private boolean _isMuted() {
        return muted;
    }

    /**
     * The flag is stored at once and read by the next player build; the live volume change is
     * posted.
     */
    private void _mute(final boolean mute) {
        muted = mute;
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                if (exoPlayer != null) {
                    exoPlayer.setVolume(mute ? 0.0f : 1.0f);
                }
            }
        });
    }

    /**
     * A null style sends configureCaptions back to the system captioning settings; without a
     * subtitle view nothing is applied until createAndAttachSurface calls configureCaptions.
     */
    private void _onCustomClosedCaptionsStyleCleared() {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                customCaptionsStyle = null;
                if (subtitleView == null) {
                    return;
                }
                configureCaptions();
            }
        });
    }

    /**
     * The style is stored even without a subtitle view and applied by the next
     * createAndAttachSurface; a font that fails to load leaves the typeface null.
     */
    private void _onCustomClosedCaptionsStyleChanged(final int foregroundColor,
                                                     final int backgroundColor,
                                                     final int windowColor,
                                                     final int edgeType,
                                                     final int edgeColor,
                                                     final float fontScale,
                                                     final float cueBoxScale,
                                                     final String typefaceName) {
        CYIThreadUtilities.runOnAndroidMainThread(new Runnable() {
            @Override
            public void run() {
                Typeface typeface = null;
                Context context = CYIActivity.getCurrentActivity();
                // Provide typeface value for custom font string
                if (context != null && typefaceName != null && !typefaceName.isEmpty()) {
                    try {
                        typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), typefaceName);
                    } catch (RuntimeException e) {
                        Log.e(LOG_TAG, "Font file(" + typefaceName + ") doesn't exist");
                    }
                }
                CaptionsStyle captionStyle = new CaptionsStyle(foregroundColor,
                        backgroundColor,
                        windowColor,
                        edgeType,
                        edgeColor,
                        typeface,
                        fontScale,
                        cueBoxScale);

                customCaptionsStyle = captionStyle;
                if (subtitleView == null) {
                    return;
                }
                configureCaptions();
            }
        });
    }

    /**
     * These dispatch methods post to the engine main thread at High priority without checking
     * nativePointer.
     */
    public void nativeOnDispatchCaptioningEnabled(final boolean isCaptioningEnabled) {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnDispatchCaptioningEnabled(nativePointer, isCaptioningEnabled);
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    public void nativeOnDispatchFastForward() {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnDispatchFastForward(nativePointer);
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    public void nativeOnDispatchNext() {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnDispatchNext(nativePointer);
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    public void nativeOnDispatchPause() {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnDispatchPause(nativePointer);
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    public void nativeOnDispatchPlay() {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnDispatchPlay(nativePointer);
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    public void nativeOnDispatchPrevious() {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnDispatchPrevious(nativePointer);
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    public void nativeOnDispatchRewind() {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnDispatchRewind(nativePointer);
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    public void nativeOnDispatchSeek(final long positionMs) {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnDispatchSeek(nativePointer, positionMs);
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    public void nativeOnDispatchStop() {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeOnDispatchStop(nativePointer);
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    public void nativeStop() {
        CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
            @Override
            public void run() {
                nativeStop(nativePointer);
            }
        }, CYIThreadUtilities.EnginePriority.High);
    }

    /**
     * Native entry points; each takes nativePointer as its first argument.
     */
    public native void nativeOnExoPlayerCreated(long pointer, Player player);
    public native void nativeOnPlaybackStateChanged(long pointer, int state, boolean playWhenReady, boolean isRetry);
    public native void nativeOnSurfaceViewCreated(long pointer, SurfaceView surface);
    public native void nativeOnSurfaceViewReleased(long pointer);
    public native void nativeOnPlayerError(long pointer, String errorMessage, int errorCode);
    public native void nativeOnVideoBitrateChanged(long pointer, int videoBitrate, int totalBitrate);
    public native void nativeOnAudioBitrateChanged(long pointer, int audioBitrate, int totalBitrate);
    public native void nativeOnTotalBitrateChanged(long pointer, int totalBitrate);
    public native void nativeOnVideoSizeChanged(long pointer, int width, int height);
    public native void nativeOnTimedMetadataUpdate(long pointer, TimedMetadata metadata);
    public native void nativeNotifySeekCompleted(long pointer, long seekPosition);

    public native void nativeCustomLicenseRequest(long pointer, String url, byte[] data, Object[] keys, Object[] values);
    public native void nativeRefreshDRMConfiguration(long pointer);
    public native void nativeStop(long pointer);
    public native void nativeActiveAudioTrackChanged(long pointer);
    public native void nativeActiveClosedCaptionsTrackChanged(long pointer);
    public native void nativeActiveVideoTrackChanged(long pointer);

    public native void nativeOnDispatchNext(long pointer);
    public native void nativeOnDispatchPrevious(long pointer);
    public native void nativeOnDispatchCaptioningEnabled(long pointer, boolean isCaptioningEnabled);
    public native void nativeOnDispatchFastForward(long pointer);
    public native void nativeOnDispatchRewind(long pointer);
    public native void nativeOnDispatchSeek(long pointer, long pos_ms);
    public native void nativeOnDispatchStop(long pointer);
    public native void nativeOnDispatchPlay(long pointer);
    public native void nativeOnDispatchPause(long pointer);
    public native void nativeCaptionsHandleChanged(long pointer, Object handle);
    /**
     * Keys and values are passed as parallel arrays taken from the map's key and value views.
     */
    public void customLicenseRequest(String url, byte[] data, Map<String, String> requestProperties) {
        nativeCustomLicenseRequest(nativePointer,
                url,
                data,
                requestProperties.keySet().toArray(),
                requestProperties.values().toArray());
    }

    /**
     * Replaces the default renderer lists with one custom audio and one custom video renderer.
     * Extension renderers and the decoder fallback flag are not used, video uses
     * MediaCodecSelector.DEFAULT instead of the selector passed in, and 50 is the dropped-frame
     * count passed to the video renderer.
     */
    public class CYIRenderersFactory extends DefaultRenderersFactory {
        public CYIRenderersFactory(Context context) {
            super(context);
        }

        @Override
        public void buildAudioRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, AudioSink audioSink, Handler eventHandler, AudioRendererEventListener eventListener, ArrayList<Renderer> out) {
            out.add(new CYIMediaCodecAudioRenderer(context, mediaCodecSelector, audioSink, eventHandler, eventListener));
        }

        @Override
        public void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs, ArrayList<Renderer> out) {
            out.add(new CYIMediaCodecVideoRenderer(context, MediaCodecSelector.DEFAULT, eventHandler, eventListener, allowedVideoJoiningTimeMs, 50));
        }

        /**
         * mFormatHolder remembers the last holder whose format had codecs and is cleared on each
         * processed stream change.
         */
        public class CYIMediaCodecAudioRenderer extends MediaCodecAudioRenderer {
            private FormatHolder mFormatHolder;

            public CYIMediaCodecAudioRenderer(Context context, MediaCodecSelector mediaCodecSelector) {
                super(context, mediaCodecSelector);
            }

            public CYIMediaCodecAudioRenderer(Context context, MediaCodecSelector mediaCodecSelector, AudioSink audioSink, Handler eventHandler, AudioRendererEventListener eventListener) {
                super(context, mediaCodecSelector, eventHandler, eventListener, audioSink);
            }

            @Override
            public void onProcessedStreamChange() {
                mFormatHolder = null;
            }

            @Override
            public DecoderReuseEvaluation onInputFormatChanged(FormatHolder formatHolder) throws ExoPlaybackException {
                DecoderReuseEvaluation decoderReuseEvaluation = super.onInputFormatChanged(formatHolder);
                if (mFormatHolder != formatHolder) {
                    Format format = formatHolder.format;
                    if (format != null && format.codecs != null) {
                        mFormatHolder = formatHolder;
                    }
                }
                return decoderReuseEvaluation;
            }

            @Override
            public void releaseCodec() {
                // When Util.SDK_INT is 30, release is followed by a 200 ms sleep. An interrupt is only
                // logged.
                if (Util.SDK_INT == 30) {
                    super.releaseCodec();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Log.d(LOG_TAG, "Error while releasing CYIMediaCodecAudioRenderer : " + e.getMessage());
                    }
                } else {
                    super.releaseCodec();
                }
            }
        }

        /**
         * mFormat tracks the last input format with codecs, so onInputFormatChanged reports each
         * new format once per stream; dummySurface is a placeholder output surface used only on
         * API 30.
         */
        public class CYIMediaCodecVideoRenderer extends MediaCodecVideoRenderer {
            private Format mFormat;
            private Surface dummySurface = null;

            public CYIMediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector) {
                super(context, mediaCodecSelector);
            }

            public CYIMediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, Handler eventHandler, VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs, int maxDroppedFramesToNotify) {
                super(context, mediaCodecSelector, allowedVideoJoiningTimeMs, false, eventHandler, eventListener, maxDroppedFramesToNotify);
            }

            /**
             * For two formats of the MIME type below, the base class rules are skipped. The result
             * depends only on oldFormat.initializationDataEquals(newFormat), giving 3 when it holds and 2 otherwise.
             */
            @Override
            public DecoderReuseEvaluation canReuseCodec(MediaCodecInfo codecInfo, Format oldFormat, Format newFormat) {
                // Custom codec reuse decision when switching between two Dolby Vision formats.
                if ("video/dolby-vision".equals(oldFormat.sampleMimeType) &&
                        "video/dolby-vision".equals(newFormat.sampleMimeType)) {
                    boolean initializationData = oldFormat.initializationDataEquals(newFormat);
                    // 3 and 2 are the library's reuse results without and with reconfiguration; 0
                    // means no discard reasons.
                    return new DecoderReuseEvaluation(codecInfo.name, oldFormat, newFormat, initializationData ? 3 : 2, 0);
                }

                return super.canReuseCodec(codecInfo, oldFormat, newFormat);
            }

            @Override
            public CodecMaxValues getCodecMaxValues(MediaCodecInfo codecInfo, Format format, Format[] streamFormats) {
                CodecMaxValues base = super.getCodecMaxValues(codecInfo, format, streamFormats);

                // Use an unset input buffer size for Dolby Vision, except on Chromecast.
                if ("video/dolby-vision".equals(format.sampleMimeType) && !Build.MODEL.equals("Chromecast")) {
                    Log.i(LOG_TAG, "Changing Dolby Vision 'inputMaxSize' to -1.");
                    return new CodecMaxValues(base.width, base.height, -1);
                }

                return base;
            }

            @Override
            public void releaseCodec() {
                // On API 30, move a secure codec to a dummy surface before releasing it, then wait briefly.
                if (Util.SDK_INT == 30) {
                    MediaCodecAdapter codec = getCodec();
                    Context context = CYIActivity.getCurrentActivity();
                    if (codec != null && context != null) {
                        boolean secureSurface = getCodecInfo().secure;
                        if (secureSurface && PlaceholderSurface.isSecureSupported(context)) {
                            // The placeholder is created once per renderer and reused until
                            // onReset releases it.
                            if (dummySurface == null) {
                                dummySurface = PlaceholderSurface.newInstanceV17(context, secureSurface);
                            }

                            codec.setOutputSurface(dummySurface);
                        }
                    }

                    super.releaseCodec();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Log.d(LOG_TAG, "Error while releasing CYIMediaCodecVideoRenderer : " + e.getMessage());
                    }
                } else {
                    super.releaseCodec();
                }
            }

            @Override
            protected void onReset() {
                // finally releases the placeholder even if the base reset throws.
                try {
                    super.onReset();
                } finally {
                    if (dummySurface != null) {
                        dummySurface.release();
                        dummySurface = null;
                    }
                }
            }

            @Override
            public DecoderReuseEvaluation onInputFormatChanged(FormatHolder formatHolder) throws ExoPlaybackException {
                DecoderReuseEvaluation decoderReuseEvaluation = super.onInputFormatChanged(formatHolder);
                Format format = formatHolder.format;
                // On a new format with codecs, the active video track is refreshed synchronously
                // on the Android main thread before native code is told about the change.
                if (format != null && format != mFormat) {
                    if (format.codecs != null) {
                        mFormat = format;
                        CYIThreadUtilities.runSyncOnAndroidMainThread(new Runnable() {
                            @Override
                            public void run() {
                                CYIExoPlayerUtils.updateActiveTrack(exoPlayer, trackSelector, 2);
                                updateActiveTracks();
                            }
                        });
                        nativeActiveVideoTrackChanged(nativePointer);
                    }

                }

                return decoderReuseEvaluation;
            }

            @Override
            public void onProcessedStreamChange() {
                mFormat = null;
            }

            @Override
            public void renderOutputBuffer(MediaCodecAdapter codec, int index, long presentationTimeUs) {
                super.renderOutputBuffer(codec, index, presentationTimeUs);

                // Both render paths feed updateFPS.
                updateFPS();
            }

            @Override
            public void renderOutputBufferV21(MediaCodecAdapter codec, int index, long presentationTimeUs, long releaseTimeNs) {
                super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs);

                updateFPS();
            }
        }
    }

    private long safeSeekPosition(long currentPosition) {
        // Adjusts a seek target that lies close to a period boundary.
        Timeline timeline = exoPlayer.getCurrentTimeline();
        // Example with periods at 0, 30000 and 60000: target 27000 is 3000 before a start and
        // seeks to 30000; 23000 is 7000 before it and seeks to 22000; 31000 is 1000 after a start
        // and seeks to 30000; 45000 is unchanged. The forward loop starts at period 1, so period 0
        // is only checked by the backward loop.
        if (timeline != null) {
            int numPeriods = timeline.getPeriodCount();
            // If a later period starts within 8 seconds of the target, seek to its start when it is
            // at most 4 seconds away, otherwise to 8 seconds before its start.
            for (int periodIndex = 1; periodIndex < numPeriods; ++periodIndex) {
                long startPositionMs = C.usToMs(timeline.getPeriod(periodIndex, new Timeline.Period(), false).positionInWindowUs);
                long delta = startPositionMs - currentPosition;
                if (delta >= 0 && delta <= ASSUMED_SEGMENT_DURATION_MS * 2) {
                    if (delta <= ASSUMED_SEGMENT_DURATION_MS) {
                        return startPositionMs;
                    }
                    return Math.max(0, startPositionMs - 2 * ASSUMED_SEGMENT_DURATION_MS);
                }
            }

            // If the target lies less than 4 seconds after a period start, seek to that start.
            for (int periodIndex = numPeriods - 1; periodIndex >= 0; --periodIndex) {
                long startPositionMs = C.usToMs(timeline.getPeriod(periodIndex, new Timeline.Period(), false).positionInWindowUs);
                long delta = currentPosition - startPositionMs;
                if (delta > 0 && delta < ASSUMED_SEGMENT_DURATION_MS) {
                    return startPositionMs;
                }
            }
        }
        return currentPosition;
    }

    /* Rebases a live stream position so that it is relative to the start of the first period.
     *
     * @param positionMs the position to rebase
     * @return long the rebased position
     */
    private long rebaseLiveStreamPosition(long positionMs) {
        // Example: period 0 with positionInWindowUs of -60000000 gives -60000 ms, so window
        // position 20000 becomes 80000. An empty timeline returns the input unchanged.
        Timeline timeline = exoPlayer.getCurrentTimeline();
        long newPositionMs = positionMs;
        if (!timeline.isEmpty()) {
            Timeline.Period period = timeline.getPeriod(0, initialPlaybackPeriod, false);
            newPositionMs = positionMs - C.usToMs(period.positionInWindowUs);
        }
        return newPositionMs;
    }

}

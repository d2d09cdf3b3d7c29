/*
 * Forwards one player's playback, range, renderer, track and network events to the static
 * MMSmartStreamingMedia3 SDK as session, state, rendition, error and bandwidth reports. The
 * constructor registers the SDK once per process, and every tracker then pushes its own subscriber
 * info. onPlaybackStateEvent routes state events to private handlers and records each event as
 * previousPlayerState only after handling it, so buffering decisions see the state before the
 * current one. Stream, rendition and track fields build up across events and are always resent
 * together, while network loads keep a per-task map from load start until load conclusion.
 */
package com.veltavo.mediamelon.tracker

import android.content.Context
import com.veltavo.mediamelon.config.MediaMelonDeviceInfoProvider
import com.veltavo.mediamelon.config.MediaMelonPluginConfig
import com.veltavo.mediamelon.model.DisplayMode
import com.veltavo.mediamelon.model.VideoSize
import com.veltavo.mediamelon.utils.ScreenSizeProvider
import com.veltavo.mediamelon.utils.getDataType
import com.veltavo.mediamelon.utils.getErrorCode
import com.veltavo.mediamelon.utils.getPackagingProfileFromMainType
import com.veltavo.mediamelon.utils.isLive
import com.veltavo.mediamelon.utils.makeMediaMelonContentMetadataOrNull
import com.veltavo.mediamelon.utils.makeMediaMelonCustomerVideoDataStreamType
import com.veltavo.mediamelon.utils.parseNetworkRequestResponseHeaders
import com.veltavo.mediamelon.utils.toDrmType
import com.veltavo.mediamelon.utils.toMediaMelonPlaybackTrigger
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.errors.CommonErrorCodeMapper
import com.veltavo.player.common.events.AudioRendererEvent
import com.veltavo.player.common.events.CdnChangedEvent
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.ListeningModeStateChangeEvent
import com.veltavo.player.common.events.NetworkRequestEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.common.models.ABRType
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.ErrorClassification
import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackInfoRequestMetadata
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.getContentPlaylistIdOrNull
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.ChapterRange
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.utils.PlayerErrorType
import com.veltavo.player.common.utils.isPlaybackInfoResolutionError
import com.veltavo.player.datasource.HTTPDataSourceType
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.playbackinfo.MediaItemResolverException
import com.veltavo.player.tracks.Track
import com.veltavo.player.utils.adstrategy.BoltAdStrategyMapper
import com.veltavo.player.utils.isNotNullOrEmpty
import com.veltavo.player.utils.log.PLogger
import com.mediamelon.core.qubit.DeviceInfo
import com.mediamelon.core.qubit.Rendition
import com.mediamelon.core.qubit.RequestStatus
import com.mediamelon.core.qubit.ep.AdInfo
import com.mediamelon.wrapper.smartstreaming.MMPlayerState
import com.mediamelon.wrapper.smartstreaming.custom_sdk.MMSmartStreamingMedia3
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Keeps mutable per-playback state between callbacks, but every report goes to shared static SDK
 * calls rather than to an instance owned by this tracker.
 */
internal class MediaMelonTracker(
    private val playerId: PlayerId,
    context: Context,
    private val config: MediaMelonPluginConfig,
    private val screenSizeProvider: ScreenSizeProvider,
    private val mediaMelonDeviceInfoProvider: MediaMelonDeviceInfoProvider,
    private val decoderReleaseMonitorHelper: DecoderReleaseMonitorHelper?,
    private var isListeningModeEnabled: Boolean
) {

    /**
     * Set only when playback info resolution ends with a non-null Playable; onFirstFrameRender
     * reads its extras to find the fallback experiment name.
     */
    private var playable: Playable? = null
    /**
     * Stored on playback initiation; updateStreamInfo and the experiment-strategy report read it,
     * and while it is null no custom_4 value is sent.
     */
    private var contentMetadata: ContentMetadata? = null
    /**
     * Both languages are kept so that a change to either track resends the full audio and text
     * pair.
     */
    private var selectedAudioLang: String? = null
    private var selectedTextLang: String? = null
    /**
     * Holds the event handled before the current one, because it is assigned only after the
     * when-dispatch finishes.
     */
    private var previousPlayerState: PlaybackStateEvent? = null
    /**
     * currentRange is the active range and previousRange the one before it; their parents decide
     * ad-start, ad-end and ad-break-end reports.
     */
    private var currentRange: Range? = null
    private var previousRange: Range? = null
    /**
     * Stream and rendition fields are never reset here, so each report carries the latest value
     * seen, or its initial empty, zero or false value.
     */
    private var isLive = false
    private var isPackagingProfileAvailable = false
    private var videoSourceBitrate: Int = 0
    /**
     * Only a positive frame rate overwrites this, so an event with 0 keeps the last known rate.
     */
    private var videoSourceFramerate: Float = 0f
    /**
     * Holds the packaging profile when the stream info has one; otherwise it holds the latest
     * video codec.
     */
    private var encodingVariant: String = ""
    private var streamType: String = ""
    private var sourceType: String = ""
    private var sourceVideoDims: VideoSize = VideoSize(width = 0, height = 0)

    /**
     * Maps loadTaskId to the metrics gathered at load start; an entry lives until
     * onNetworkLoadConcluded removes it.
     */
    private val networkRequestEventData = HashMap<Long, HashMap<String, String>>()

    private var sourceVideoCodec: String = ""
    private var sourceAudioCodec: String = ""

    /**
     * Becomes true when listening mode is disabled and false again on VideoRenderingRestoredEvent;
     * while true, buffering starts are not reported.
     */
    private var isListeningModeTransitionInProgress: Boolean = false
    /**
     * True after a user-selected audio change until playback initiation or the next playing event,
     * which keeps buffering caused by the switch out of the report.
     */
    private var isProcessingUserInitiatedTrackChange: Boolean = false

    /**
     * Set when a buffering start is reported, so buffering end is reported only when it has a
     * matching start.
     */
    private var rebuffering: Boolean = false
    /**
     * Holds the last HTTP data source type seen on a non-DRM load; it starts null, so the first
     * load with a non-null type counts as a change.
     */
    private var currentHttpDataSourceType: HTTPDataSourceType? = null

    init {
        // The SDK registration is process-wide, so it is done only once
        if (!MMSmartStreamingMedia3.getRegistrationStatus()) {
            // The application context is passed so the process-wide SDK does not keep a reference
            // to a shorter-lived context.
            MMSmartStreamingMedia3.setContext(context.applicationContext)
            // The null and false arguments are passed through unchanged to the SDK registration;
            // the ad strategies are mapped to one string first.
            MMSmartStreamingMedia3.registerMMSmartStreaming(
                config.playerName,
                config.mediaMelonCustomerId,
                config.viewerUserId,
                null,
                BoltAdStrategyMapper.map(config.adStrategies),
                null,
                false
            )
            MMSmartStreamingMedia3.reportPlayerInfo(
                config.playerBrand,
                config.playerModel,
                config.playerVersion
            )
            MMSmartStreamingMedia3.reportBasePlayerInfo(
                mediaMelonDeviceInfoProvider.getBasePlayerSoftware(),
                mediaMelonDeviceInfoProvider.getBasePlayerSoftwareVersion()
            )
            MMSmartStreamingMedia3.reportAppInfo(config.appName, config.appVersion)

            // Device brand, model, OS and screen size are sent once, together with the
            // registration.
            val info = DeviceInfo()
            info.deviceBrand = mediaMelonDeviceInfoProvider.getDeviceBrand()
            info.deviceModel = mediaMelonDeviceInfoProvider.getDeviceModelName()
            info.deviceOs = mediaMelonDeviceInfoProvider.getOSName()
            info.deviceOsVersion = mediaMelonDeviceInfoProvider.getOSVersion()
            info.width = screenSizeProvider.getWidth()
            info.height = screenSizeProvider.getHeight()
            MMSmartStreamingMedia3.reportDeviceInfo(info)
        }
        // This runs for every tracker, including when registration was already done, so each
        // instance's viewer ID and ad strategy reach the SDK.
        MMSmartStreamingMedia3.updateSubscriberInfo(
            config.viewerUserId,
            BoltAdStrategyMapper.map(config.adStrategies),
            null
        )
    }

    /**
     * True while the active range belongs to an ad break; onStop clears currentRange, which makes
     * it false.
     */
    private val isAdPlaying: Boolean
        get() = currentRange?.parent is AdBreakRange

    /**
     * Same test against the range before the active one, which is used to close an ad that was
     * playing.
     */
    private val wasAdPlaying: Boolean
        get() = previousRange?.parent is AdBreakRange

    /**
     * Buffering counts only when it follows playing, outside ads, and with no user track switch or
     * listening-mode exit in progress; buffering right after a seek start, for example, is not
     * reported because the previous state is not a playing event.
     */
    private val shouldReportBufferingStart: Boolean
        get() {
            return previousPlayerState is PlaybackStateEvent.PlayingEvent
                && isAdPlaying.not()
                && isProcessingUserInitiatedTrackChange.not()
                && isListeningModeTransitionInProgress.not()
        }

    /**
     * Only currentRange is cleared; previousRange keeps its value for the next range comparison.
     */
    fun onStop() {
        currentRange = null
    }

    fun onPlaybackStateEvent(playbackStateEvent: PlaybackStateEvent) {
        // State events not listed fall to the empty branch, yet they still become
        // previousPlayerState below, so they also stop a later buffering start from being
        // reported.
        when (playbackStateEvent) {
            is PlaybackStateEvent.PlaybackInitiatedEvent -> onPlaybackInitiated(playbackStateEvent)
            is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> onPlaybackInfoResolutionStart(
                playbackStateEvent
            )
            is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> onPlaybackInfoResolutionEnd(
                playbackStateEvent
            )
            is PlaybackStateEvent.PlayingEvent -> onPlaying()
            is PlaybackStateEvent.PausedEvent -> onPaused()
            is PlaybackStateEvent.SeekStartEvent -> onSeekStart()
            is PlaybackStateEvent.SeekEndEvent -> onSeekEnd()
            is PlaybackStateEvent.BufferingStartEvent -> onBufferingStart()
            is PlaybackStateEvent.BufferingEndEvent -> onBufferingEnd()
            is PlaybackStateEvent.RecoverySuccessfulEvent -> onRecoverySuccessful(
                playbackStateEvent
            )
            is PlaybackStateEvent.ErrorEvent -> onError(playbackStateEvent)
            is PlaybackStateEvent.FirstFrameRenderEvent -> onFirstFrameRender(
                playbackStateEvent
            )
            is PlaybackStateEvent.PlaybackSessionEndEvent -> onPlaybackSessionEnd()
            is PlaybackStateEvent.PlaybackSessionInvalidatedEvent -> onPlaybackSessionInvalidatedEvent()
            else -> {}
        }
        previousPlayerState = playbackStateEvent
    }

    /**
     * currentRange is set before the ad and chapter handlers run, and previousRange is updated
     * only at the end, so those handlers compare the new range with the old one.
     */
    fun onActiveRangeChangeEvent(activeRangeChangeEvent: RangeChangeEvent.ActiveRangeChangeEvent) {
        currentRange = activeRangeChangeEvent.range
        // Example: content to first ad reports break start then ad start; ad to next ad reports ad
        // end then ad start; ad to chapter reports ad end then break end.
        if (activeRangeChangeEvent.range.parent is AdBreakRange) {
            onAdRange()
        }
        if (activeRangeChangeEvent.range is ChapterRange) {
            onChapter()
        }
        // PLAYING is reported on every range change, whatever kind of range it is.
        dispatchPlayingEvent()
        previousRange = activeRangeChangeEvent.range
    }

    fun onPlaybackProgressUpdate(playbackProgressEvent: PlaybackProgressEvent) {
        // Reports the stream playhead in milliseconds on every progress update.
        MMSmartStreamingMedia3.reportPlaybackPosition(playbackProgressEvent.playheadData.streamPlayheadMs.timeMs)
    }

    /**
     * Example: a width of 1080 with a multiplier of 1.5 is reported as 1620; toInt drops any
     * fraction.
     */
    fun onPlayerSizeChanged(width: Int, height: Int) {
        val scalingMultiplier = screenSizeProvider.getScalingMultiplier()
        val justifiedWidth = (width * scalingMultiplier).toInt()
        val justifiedHeight = (height * scalingMultiplier).toInt()
        MMSmartStreamingMedia3.reportPlayerResolution(justifiedWidth, justifiedHeight)
    }

    fun onDrmConfigurationChangedEvent(event: DrmConfigurationChangedEvent) {
        // The DRM type is derived from the event by the toDrmType extension.
        val drmType = event.toDrmType()
        MMSmartStreamingMedia3.updateDRMType(drmType)
    }

    fun onTimelineUpdatedEvent(timelineUpdatedEvent: TimelineUpdatedEvent) {
        MMSmartStreamingMedia3.reportVideoDuration(timelineUpdatedEvent.timeline.durationMs.durationMs)
    }

    /**
     * Only audio changes set the user-selection flag; text changes leave it alone.
     */
    fun onSelectedAudioTrackChange(audioTrack: Track.AudioTrack?, isUserSelection: Boolean) {
        isProcessingUserInitiatedTrackChange = isUserSelection
        selectedAudioLang = audioTrack?.language
        dispatchTrackInfoEvent()
    }

    fun onSelectedTextTrackChange(textTrack: Track.TextTrack?) {
        selectedTextLang = textTrack?.language
        dispatchTrackInfoEvent()
    }

    internal fun onCdnChanged(cdnChangedEvent: CdnChangedEvent) {
        MMSmartStreamingMedia3.reportCDN(cdnChangedEvent.newCdn.traceName)
    }

    fun onVideoRendererEvent(videoRendererEvent: VideoRendererEvent) {
        when (videoRendererEvent) {
            is VideoRendererEvent.VideoRenditionChangeEvent -> {
                // Bitrate and codec always update, even when the dimension or frame-rate checks
                // below skip their fields.
                videoSourceBitrate = videoRendererEvent.videoBitrate
                sourceVideoCodec = videoRendererEvent.videoCodec

                // Without a packaging profile the video codec is used as the encoding variant and
                // the stream info is resent with it.
                if (isPackagingProfileAvailable.not()) {
                    encodingVariant = videoRendererEvent.videoCodec
                    dispatchStreamInfoEvent()
                }

                if (videoRendererEvent.videoFrameRate > 0) videoSourceFramerate = videoRendererEvent.videoFrameRate

                // Dimensions change only when both are positive, so an event with 0 width or
                // height keeps the previous size.
                if (videoRendererEvent.videoWidth > 0 && videoRendererEvent.videoHeight > 0) {
                    sourceVideoDims = VideoSize(
                        width = videoRendererEvent.videoWidth,
                        height = videoRendererEvent.videoHeight
                    )
                }
                // Sends the full rendition, combining these video values with the last known audio
                // codec.
                dispatchRenditionEvent()
            }
            is VideoRendererEvent.VideoCodecChangeEvent -> {
                reportCustomData(CUSTOM_DATA_5_KEY, videoRendererEvent.mappedVideoCodec.value)
            }
            is VideoRendererEvent.VideoDecoderStateChangeEvent -> {
                // The helper gets a callback that reports a buffering start; that path skips
                // shouldReportBufferingStart and sets the rebuffering flag.
                decoderReleaseMonitorHelper?.onVideoDecoderStateChangeEvent(
                    videoRendererEvent,
                    { reportBufferingStartEvent() }
                )
            }
            is VideoRendererEvent.VideoRenderingRestoredEvent -> {
                // Ends the listening-mode exit that onListeningModeStateChangeEvent began, so
                // buffering starts are counted again.
                isListeningModeTransitionInProgress = false
            }
            is VideoRendererEvent.VideoDynamicRangeChangeEvent -> {
                reportCustomData(
                    CUSTOM_DATA_7_KEY,
                    videoRendererEvent.dynamicRangeType.value
                )
            }
            else -> Unit
        }
    }

    fun onAudioRendererEvent(audioRendererEvent: AudioRendererEvent) {
        when (audioRendererEvent) {
            is AudioRendererEvent.AudioCodecChangeEvent -> {
                // The raw codec goes into the rendition, while the mapped value goes to custom_6.
                sourceAudioCodec = audioRendererEvent.audioCodec
                reportCustomData(
                    CUSTOM_DATA_6_KEY,
                    audioRendererEvent.mappedAudioCodec.value
                )

                // Resends the rendition with the new audio codec and the last known video values.
                dispatchRenditionEvent()
            }

            is AudioRendererEvent.AudioDecoderStateChangeEvent -> {
                // Same callback as the video decoder path, so decoder state changes can start a
                // rebuffering report.
                decoderReleaseMonitorHelper?.onAudioDecoderStateChangeEvent(
                    audioRendererEvent,
                    { reportBufferingStartEvent() }
                )
            }
            else -> Unit
        }
    }

    /**
     * Builds this load's metrics map and stores it under its loadTaskId for the completion, cancel
     * and error handlers.
     */
    fun onNetworkLoadStarted(networkLoadStartedEvent: NetworkRequestEvent.LoadStartedEvent) {
        val bandwidthDataMap = HashMap<String, String>()

        // The start time is stored as a string and turned back into a Long when the load
        // completes.
        bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_RESPONSE_START] =
            networkLoadStartedEvent.engineTriggeredEpochTimestampMs.toString()

        bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_MEDIA_START_TIME] =
            networkLoadStartedEvent.mediaStartTimeMs.toString()

        // A null URL or hostname is stored as the empty default rather than being left out.
        bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_URL] = networkLoadStartedEvent.requestUrl ?: BANDWIDTH_METRIC_DEFAULT_EMPTY_VALUE

        bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_HOSTNAME] = networkLoadStartedEvent.hostName ?: BANDWIDTH_METRIC_DEFAULT_EMPTY_VALUE

        bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_DATA_TYPE] = networkLoadStartedEvent.dataType.name

        // Width and height are added only as a pair and only when both are positive.
        if (networkLoadStartedEvent.videoWidth > 0 && networkLoadStartedEvent.videoHeight > 0) {
            bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_VIDEO_WIDTH] =
                networkLoadStartedEvent.videoWidth.toString()
            bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_VIDEO_HEIGHT] =
                networkLoadStartedEvent.videoHeight.toString()
        }

        // Example: media from 10000 ms to 14000 ms stores a duration of "4000".
        if (networkLoadStartedEvent.dataType == NetworkRequestDataType.MEDIA) {
            bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_MEDIA_DURATION] =
                (networkLoadStartedEvent.mediaEndTimeMs - networkLoadStartedEvent.mediaStartTimeMs).toString()
        }

        // DRM loads do not count as a data-source change for the experiment-strategy report.
        if (networkLoadStartedEvent.dataType != NetworkRequestDataType.DRM) {
            updateExperimentStrategyForHttpDataSourceIfRequired(networkLoadStartedEvent.httpDataSourceType)
        }

        // A repeated loadTaskId replaces the earlier map.
        networkRequestEventData[networkLoadStartedEvent.loadTaskId] = bandwidthDataMap
    }

    /**
     * A download rate is reported only for loads that have a start entry and an audio, video or
     * subtitle track type; other completions report nothing.
     */
    fun onNetworkLoadCompleted(networkLoadCompletedEvent: NetworkRequestEvent.LoadCompletedEvent) {
        val bandwidthDataMap =
            networkRequestEventData[networkLoadCompletedEvent.loadTaskId]

        if (bandwidthDataMap != null && (
            networkLoadCompletedEvent.trackType == NetworkRequestTrackType.AUDIO ||
                networkLoadCompletedEvent.trackType == NetworkRequestTrackType.VIDEO ||
                networkLoadCompletedEvent.trackType == NetworkRequestTrackType.SUBTITLE
            )
        ) {
            val requestStartTime =
                bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_RESPONSE_START]
            requestStartTime?.let {
                val bytesLoaded = networkLoadCompletedEvent.bytesLoaded
                // Multiplying by 8 turns bytes into bits, held as a Long for the rate calculation.
                val bytesLoadedInBits = (
                    bytesLoaded.times(
                        BYTE_TO_BIT_COVERSION_CONSTANT
                    )
                    ).toLong()
                // The elapsed time is kept in milliseconds. A 4,000,000-byte load (32,000,000
                // bits) that takes 2,500 ms gives a reported rate of 12,800,000 bit/s.
                val requestDuration =
                    networkLoadCompletedEvent.engineTriggeredEpochTimestampMs - it.toLong()

                // Loads with a zero elapsed time are not reported, which prevents a division by
                // zero.
                if (requestDuration != 0L) {
                    // Bits times 1000 divided by elapsed milliseconds gives bits per second, and
                    // integer division drops the fraction.
                    MMSmartStreamingMedia3.reportPlayerDownloadRate(
                        bytesLoadedInBits * TimeUnit.SECONDS.toMillis(1) / requestDuration
                    )
                }
            }
        }
    }

    /**
     * Falls back to a new map with only data type and hostname when no start entry exists; that
     * fallback map is not stored.
     */
    fun onNetworkLoadCanceled(networkLoadCancelledEvent: NetworkRequestEvent.LoadCanceledEvent) {
        val bandwidthDataMap =
            networkRequestEventData[networkLoadCancelledEvent.loadTaskId]
                ?: getSingularBandwidthMap(
                    networkLoadCancelledEvent.dataType,
                    networkLoadCancelledEvent.hostName
                )

        // A null request type means the SDK gets no status report for this cancellation.
        val requestType: String? = getDataType(
            networkLoadCancelledEvent.dataType,
            networkLoadCancelledEvent.trackType
        )

        bandwidthDataMap.let {
            // The end time is the wall clock when this handler runs, not a timestamp carried by
            // the event. A stored start map is changed in place.
            it[BANDWIDTH_METRIC_REQUEST_RESPONSE_END] =
                System.currentTimeMillis().toString()

            networkLoadCancelledEvent.requestId?.let { value ->
                it[BANDWIDTH_METRIC_REQUEST_ID] = value
            }

            // Parsed response headers are merged last and replace any entries that share a key.
            it.putAll(
                parseNetworkRequestResponseHeaders(
                    networkLoadCancelledEvent.responseHeaders
                )
            )

            requestType?.let { type ->
                MMSmartStreamingMedia3.reportRequestStatus(
                    RequestStatus.CANCELLED,
                    type,
                    it
                )
            }
        }
    }

    /**
     * Uses the same start-map-or-fallback lookup as cancellation, then adds the error fields
     * before the headers.
     */
    fun onNetworkLoadError(loadErrorEvent: NetworkRequestEvent.LoadErrorEvent) {
        val bandwidthDataMap = networkRequestEventData[loadErrorEvent.loadTaskId]
            ?: getSingularBandwidthMap(loadErrorEvent.dataType, loadErrorEvent.hostName)

        val requestType: String? = getDataType(
            loadErrorEvent.dataType,
            loadErrorEvent.trackType
        )

        bandwidthDataMap.apply {
            this[BANDWIDTH_METRIC_REQUEST_RESPONSE_END] =
                System.currentTimeMillis().toString()

            // A null error gives empty error and error-text entries, while the error code still
            // comes from getErrorCode with that null.
            this[BANDWIDTH_METRIC_REQUEST_ERROR] = loadErrorEvent.error?.toString() ?: ""

            this[BANDWIDTH_METRIC_REQUEST_ERROR_CODE] = getErrorCode(loadErrorEvent.error).toString()

            this[BANDWIDTH_METRIC_REQUEST_ERROR_TEXT] = loadErrorEvent.error?.message ?: ""

            loadErrorEvent.requestId?.let {
                this[BANDWIDTH_METRIC_REQUEST_ID] = it
            }
        }
        bandwidthDataMap.putAll(
            parseNetworkRequestResponseHeaders(loadErrorEvent.responseHeaders)
        )
        // As with cancellation, the failure is sent only when the data type and track type give a
        // request type.
        if (requestType != null) {
            MMSmartStreamingMedia3.reportRequestStatus(
                RequestStatus.FAILED,
                requestType,
                bandwidthDataMap
            )
        }
    }

    fun onNetworkLoadConcluded(networkLoadConcludedEvent: NetworkRequestEvent.LoadConcludedEvent) {
        // Ends the load's life in the map; completion, cancel and error only read or change the
        // entry.
        networkRequestEventData.remove(networkLoadConcludedEvent.loadTaskId)
    }

    fun onListeningModeStateChangeEvent(listeningModeStateChangeEvent: ListeningModeStateChangeEvent) {
        // DISABLED starts the listening-mode exit, ENABLED turns listening mode on, and any other
        // state turns it off without starting an exit.
        isListeningModeTransitionInProgress = listeningModeStateChangeEvent.state == ListeningModeStateChangeEvent.State.DISABLED
        isListeningModeEnabled = (listeningModeStateChangeEvent.state == ListeningModeStateChangeEvent.State.ENABLED)
        dispatchDisplayModeEvent()
    }

    fun onDestroy() {
        // The decoder helper is shut down first, then STOPPED is reported, and only then is the
        // screen-size provider released.
        decoderReleaseMonitorHelper?.onDestroy()
        dispatchViewEndEvent()
        screenSizeProvider.release()
    }

    private fun dispatchDisplayModeEvent() {
        // Sent as a custom event named DISPLAY_MODE: LISTENING while listening mode is on,
        // FULLSCREEN otherwise.
        val displayMode = if (isListeningModeEnabled) DisplayMode.LISTENING else DisplayMode.FULLSCREEN
        MMSmartStreamingMedia3.reportCustomEvent("DISPLAY_MODE", displayMode.name)
    }

    private fun onPlaybackInitiated(playbackInitiatedEvent: PlaybackStateEvent.PlaybackInitiatedEvent) {
        // A new playback clears any user track switch left over from the previous one.
        isProcessingUserInitiatedTrackChange = false
        // The metadata is stored before the session starts so that later stream-info and
        // experiment reports can read it.
        this.contentMetadata = playbackInitiatedEvent.contentMetadata

        // The session must be initialized before the session ID and custom data of this playback
        // are reported.
        MMSmartStreamingMedia3.initializeSession(
            makeMediaMelonContentMetadataOrNull(playbackInitiatedEvent.contentMetadata)
        )

        MMSmartStreamingMedia3.reportViewSessionId(playbackInitiatedEvent.sessionId)

        // The literal key matches CUSTOM_DATA_9_KEY; it starts as PRIMARY and updateStreamInfo
        // replaces it with the actual stream type.
        reportCustomData("custom_9", StreamInfo.Type.PRIMARY.toString())

        // Sub property and other custom data
        MMSmartStreamingMedia3.reportSubPropertyId(config.subPropertyId)
        // The resiliency config version is reported only when one is set.
        FeatureConfigProvider.resiliencyConfig.version?.let {
            reportCustomData(CUSTOM_DATA_1_KEY, it)
        }
        reportCustomData(
            CUSTOM_DATA_3_KEY,
            BoltAdStrategyMapper.map(config.adStrategies)
        )
        // Player index, playlist ID and playback trigger go under custom keys 10, 11 and 13; the
        // playlist ID only when it exists.
        reportCustomData(CUSTOM_DATA_10_KEY, playerId.playerIndex.toString())

        contentMetadata?.getContentPlaylistIdOrNull()?.let {
            reportCustomData(CUSTOM_DATA_11_KEY, it)
        }

        reportCustomData(
            CUSTOM_DATA_13_KEY,
            playbackInitiatedEvent.contentMetadata.playbackType.toMediaMelonPlaybackTrigger()
        )
        MMSmartStreamingMedia3.reportUserInitiatedPlayback()
    }

    /**
     * The decoder helper is told first, then preload and autoplay are reported before the stream
     * info.
     */
    private fun onPlaybackInfoResolutionStart(playbackInfoResolutionStartEvent: PlaybackStateEvent.PlaybackInfoResolutionStartEvent) {
        decoderReleaseMonitorHelper?.onPlaybackInfoResolutionStart()
        MMSmartStreamingMedia3.reportPreload(playbackInfoResolutionStartEvent.isPlayablePrefetched)
        reportCustomData(
            CUSTOM_DATA_8_KEY,
            playbackInfoResolutionStartEvent.autoPlay.toString()
        )
        // The stream type is computed from metadata alone because no stream info is known yet; the
        // other stream fields keep their earlier values when sent below.
        streamType = makeMediaMelonCustomerVideoDataStreamType(playbackInfoResolutionStartEvent.contentMetadata, null)

        dispatchStreamInfoEvent()
        dispatchDisplayModeEvent()
    }

    private fun onPlaybackInfoResolutionEnd(playbackInfoResolutionEndEvent: PlaybackStateEvent.PlaybackInfoResolutionEndEvent) {
        val playable = playbackInfoResolutionEndEvent.playable
        // A null Playable leaves the stored Playable and stream fields as they were and sends only
        // a warning with the default 999 code.
        if (playable == null) {
            val warningMessage = "PlaybackInfoResolution completed with a null Playable. This may cause certain fields to be empty."
            dispatchWarningEvent(
                DEFAULT_ERROR_CODE,
                "pir:warning::illegal.argument",
                warningMessage
            )
        } else {
            this.playable = playable

            // Only the PRIMARY stream info is applied here; fallback streams are applied when
            // their first frame renders.
            val streamInfo = playable.getStreamInfo(StreamInfo.Type.PRIMARY)
            if (streamInfo != null) {
                updateStreamInfo(streamInfo)
            }
            (this.playable?.extras?.get("PRIMARY_STREAM_TAG_EXPERIMENT_EXTRAS_KEY") as? String)?.let {
                MMSmartStreamingMedia3.reportExperimentName(it)
            }
        }
    }

    private fun onPlaying() {
        // The user track flag is cleared on playing, so any buffering after this point is judged
        // again by shouldReportBufferingStart.
        decoderReleaseMonitorHelper?.onPlaying()
        isProcessingUserInitiatedTrackChange = false
        dispatchPlayingEvent()
    }

    private fun onPaused() {
        dispatchPlayerStateToMediaMelon(MMPlayerState.PAUSED)
    }

    private fun onSeekStart() {
        MMSmartStreamingMedia3.reportSeekStarted()
    }

    private fun onSeekEnd() {
        MMSmartStreamingMedia3.reportSeekCompleted()
    }

    private fun onBufferingStart() {
        // Most buffering starts go through this check; decoder callbacks report theirs directly.
        if (shouldReportBufferingStart) {
            reportBufferingStartEvent()
        }
    }

    private fun onBufferingEnd() {
        // Completion is reported only after a start was reported, and the flag is then cleared so
        // a second end sends nothing.
        if (rebuffering) {
            MMSmartStreamingMedia3.reportBufferingCompleted()
            rebuffering = false
        }
    }

    /**
     * A recovery is reported as a warning that carries the classification's numeric code and
     * string, with the event message as context.
     */
    private fun onRecoverySuccessful(playbackStateEvent: PlaybackStateEvent.RecoverySuccessfulEvent) {
        dispatchWarningEvent(
            playbackStateEvent.classification.numeric,
            playbackStateEvent.classification.string,
            playbackStateEvent.message
        )
    }

    private fun onError(errorEvent: PlaybackStateEvent.ErrorEvent) {
        // A login failure during playback info resolution only reports STOPPED; no error or
        // warning is sent.
        if (errorEvent.errorCode == PlayerErrorType.PlaybackInfoResolutionError.Login().errorCode) {
            dispatchViewEndEvent()
            return
        }
        // Code 39998 is reported with the connection-lost code and message and skips the playback
        // info request report.
        if (errorEvent.errorCode == 39998) {
            reportErrorEvent(
                errorEvent,
                DEFAULT_ERROR_NETWORK_CONNECTION_LOST_CODE,
                DEFAULT_ERROR_NETWORK_CONNECTION_LOST_MESSAGE
            )
            return
        }

        // The failed request, when there is one, is reported before the error itself.
        dispatchPlaybackInfoRequestFailedIfRequired(errorEvent)

        // The classification's numeric code is preferred, and CommonErrorCodeMapper is used only
        // when there is no classification.
        val mmErrorCode = (
            errorEvent.classification?.numeric
                ?: CommonErrorCodeMapper.map(errorEvent)
            )
        val mmErrorMessage = errorEvent.classification?.let { getErrorMessage(errorEvent, it) }
            ?: getErrorMessage(errorEvent)

        reportErrorEvent(
            errorEvent,
            mmErrorCode,
            mmErrorMessage
        )
    }

    private fun onFirstFrameRender(playbackStateEvent: PlaybackStateEvent.FirstFrameRenderEvent) {
        // Nothing is reported for a first frame from the primary stream; only a fallback stream
        // changes the reported stream info and experiment.
        if (playbackStateEvent.streamInfo.type == StreamInfo.Type.FALLBACK) {
            MMSmartStreamingMedia3.reportFallbackEvent(
                playbackStateEvent.streamInfo.url,
                ""
            )
            updateStreamInfo(playbackStateEvent.streamInfo)
            val experimentName = playable?.extras?.get("FALLBACK_STREAM_TAG_EXPERIMENT_EXTRAS_KEY") as? String
            if (experimentName != null) {
                MMSmartStreamingMedia3.reportExperimentName(experimentName)
            }
        }
    }

    private fun onAdRange() {
        // Ad end is reported only for the previous ad; the break itself stays open until a chapter
        // follows it.
        if (wasAdPlaying) {
            dispatchAdEndedEvent()
        } else {
            // Means we have to report the Ad start
            MMSmartStreamingMedia3.reportAdBreakStarted()
        }
        // The ad info sent is an empty AdInfo object.
        MMSmartStreamingMedia3.reportAdStarted(AdInfo())
    }

    private fun onChapter() {
        // A chapter that follows a chapter reports nothing; only a switch away from an ad closes
        // both the ad and the break.
        if (wasAdPlaying) {
            dispatchAdEndedEvent()
            MMSmartStreamingMedia3.reportAdBreakEnded()
        }
    }

    /**
     * Session end and session invalidation both report STOPPED, the same as a login error.
     */
    private fun onPlaybackSessionEnd() {
        dispatchViewEndEvent()
    }

    private fun onPlaybackSessionInvalidatedEvent() {
        dispatchViewEndEvent()
    }

    /**
     * Builds the string map sent with a failed playback info request; optional fields are added
     * only when present.
     */
    private fun buildBandwidthMetricData(metaData: PlaybackInfoRequestMetadata): Map<String, String> {
        val hostName = try {
            // If the URL cannot be parsed the exception is logged and the hostname entry is left
            // out.
            URL(metaData.url).host
        } catch (e: Exception) {
            PLogger.e(LOG_TAG, e, "Failed to extract host from URL: ${metaData.url}")
            null
        }

        val bandwidthDataMap: MutableMap<String, String> = mutableMapOf()
        bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_RESPONSE_START] =
            metaData.startTimeMs.toString()
        bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_RESPONSE_END] = metaData.endTimeMs.toString()
        hostName?.let { bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_HOSTNAME] = it }
        bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_URL] = metaData.url
        // Headers are stored as the parsed map's toString; null headers give the string "null"
        // because toString is called on the nullable result.
        bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_RESPONSE_HEADER] =
            metaData.responseHeaders?.let {
                parseNetworkRequestResponseHeaders(it)
            }.toString()
        metaData.id?.let {
            bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_ID] = it
        }
        metaData.error?.let {
            bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_ERROR] = it
        }
        metaData.errorMessage?.let {
            bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_ERROR_TEXT] = it
        }
        metaData.errorCode?.let {
            bandwidthDataMap[BANDWIDTH_METRIC_REQUEST_ERROR_CODE] = it.toString()
        }
        return bandwidthDataMap
    }

    private fun dispatchTrackInfoEvent() {
        // The text flag is true exactly when a text language is set; the last two arguments are
        // always false and null.
        MMSmartStreamingMedia3.reportTrackInfo(
            selectedAudioLang,
            selectedTextLang,
            selectedTextLang != null,
            false,
            null
        )
    }

    private fun reportErrorEvent(
        errorEvent: PlaybackStateEvent.ErrorEvent,
        mmErrorCode: Int,
        mmErrorMessage: String
    ) {
        // A handled error is sent as a warning and an unhandled one as an error, with the same
        // code, message and context.
        if (errorEvent.isHandled) {
            dispatchWarningEvent(
                mmErrorCode,
                mmErrorMessage,
                getErrorContext(errorEvent, errorEvent.classification != null)
            )
        } else {
            dispatchErrorEvent(
                mmErrorCode,
                mmErrorMessage,
                getErrorContext(errorEvent, errorEvent.classification != null)
            )
        }
    }

    /**
     * Builds the message for unclassified errors: a resolver failure becomes a pir-prefixed
     * string, and anything else uses the event message or the default text.
     */
    private fun getErrorMessage(errorEvent: PlaybackStateEvent.ErrorEvent): String {
        return errorEvent.exception.let { exception ->
            when (exception) {
                is MediaItemResolverException -> {
                    val playbackError = exception.resolverError
                    // 999 marks that no HTTP status is known, and the check below relies on that
                    // mark.
                    val httpErrorCode = playbackError.httpErrorContext?.statusCode ?: DEFAULT_ERROR_CODE
                    // A null or empty API error code name is replaced by "unknown".
                    val platformCode = playbackError.apiErrorCode.name.takeIf {
                        it?.isNotNullOrEmpty() == true
                    } ?: "unknown"
                    val message = if (playbackError.message.isNotNullOrEmpty()) {
                        " - ${playbackError.message}"
                    } else {
                        ""
                    }

                    // Falls back to the cause's message when neither a status code nor a message is known
                    val customErrorMessage: String = if (httpErrorCode == DEFAULT_ERROR_CODE && message.isEmpty()) {
                        errorEvent.exception.cause
                            ?.let { exceptionCause -> " - ${exceptionCause.message}" } ?: ""
                    } else {
                        message
                    }

                    return "pir::$httpErrorCode::$platformCode$customErrorMessage"
                }

                else -> {
                    errorEvent.errorMessage.ifEmpty { ERROR_VIDEO_MSG_DEFAULT }
                }
            }
        }
    }

    /**
     * Playback info resolution errors use the classification string alone; other errors append a
     * comma and the platform code.
     */
    private fun getErrorMessage(
        errorEvent: PlaybackStateEvent.ErrorEvent,
        classification: ErrorClassification
    ): String = if (isPlaybackInfoResolutionError(errorEvent.errorCode))
        classification.string else classification.string.plus(",").plus(errorEvent.platformCode)

    /**
     * Example: a classified error with a response body gives "msg:<message> httpBody:<body>";
     * without a body the stack trace follows "trace:".
     */
    private fun getErrorContext(errorEvent: PlaybackStateEvent.ErrorEvent, hasClassification: Boolean): String {
        return StringBuilder().apply {
            if (hasClassification) {
                append("msg:").append(errorEvent.errorMessage).append(" ")
            }
            if (errorEvent.httpContext != null &&
                errorEvent.httpContext?.responseBody.isNullOrEmpty().not()
            ) {
                append("httpBody:").append(errorEvent.httpContext?.responseBody)
            } else {
                append("trace:").append(errorEvent.stackTrace)
            }
        }.toString()
    }

    /**
     * Only resolver exceptions carrying request metadata produce a failed "pir" request status.
     */
    private fun dispatchPlaybackInfoRequestFailedIfRequired(errorEvent: PlaybackStateEvent.ErrorEvent) {
        val metaData = (errorEvent.exception as? MediaItemResolverException)?.resolverError?.playbackInfoRequestMetadata
        metaData?.let {
            MMSmartStreamingMedia3.reportRequestStatus(
                RequestStatus.FAILED,
                "pir",
                buildBandwidthMetricData(it)
            )
        }
    }

    private fun updateExperimentStrategyForHttpDataSourceIfRequired(activeHttpDataSource: HTTPDataSourceType?) {
        // The custom_4 experiment strategy is sent again only when the data source type changes,
        // because its network-stack part depends on that type.
        if (currentHttpDataSourceType != activeHttpDataSource) {
            currentHttpDataSourceType = activeHttpDataSource
            contentMetadata?.initialStreamMode?.let {
                reportCustomData(CUSTOM_DATA_4_KEY, getExperimentStrategy(it))
            }
        }
    }

    private fun dispatchPlayerStateToMediaMelon(mmPlayerState: MMPlayerState) {
        MMSmartStreamingMedia3.reportPlayerState(mmPlayerState)
    }

    private fun dispatchErrorEvent(errorCode: Int, errorMessage: String, errorContext: String) {
        MMSmartStreamingMedia3.reportError(
            errorCode,
            errorMessage,
            errorContext
        )
    }

    private fun dispatchWarningEvent(errorCode: Int, errorMessage: String, errorContext: String) {
        MMSmartStreamingMedia3.reportWarning(
            errorCode,
            errorMessage,
            errorContext
        )
    }

    /**
     * Sends the current encoding variant, stream type, source type and live flag together, so
     * every caller resends all four.
     */
    private fun dispatchStreamInfoEvent() {
        MMSmartStreamingMedia3.reportStreamInfo(
            encodingVariant,
            streamType,
            sourceType,
            isLive
        )
    }

    private fun dispatchAdEndedEvent() {
        MMSmartStreamingMedia3.reportAdEnd()
    }

    private fun dispatchPlayingEvent() {
        dispatchPlayerStateToMediaMelon(MMPlayerState.PLAYING)
    }

    private fun dispatchViewEndEvent() {
        dispatchPlayerStateToMediaMelon(MMPlayerState.STOPPED)
    }

    private fun dispatchRenditionEvent() {
        // Each rendition report is a new object filled from the latest stored video and audio
        // values.
        val rendition = Rendition()
        rendition.width = sourceVideoDims.width
        rendition.height = sourceVideoDims.height
        rendition.bitrate = videoSourceBitrate
        rendition.frameRate = videoSourceFramerate
        rendition.aCodec = sourceAudioCodec
        rendition.vCodec = sourceVideoCodec

        MMSmartStreamingMedia3.reportRendition(rendition)
    }

    private fun reportBufferingStartEvent() {
        // The flag is set before the SDK call so that the next buffering end reports a completion.
        rebuffering = true
        MMSmartStreamingMedia3.reportBufferingStarted()
    }

    private fun reportCustomData(customDataKey: String, customDataValue: String) {
        MMSmartStreamingMedia3.reportCustomMetadata(customDataKey, customDataValue)
    }

    private fun updateStreamInfo(streamInfo: StreamInfo) {
        // An empty packaging profile keeps the previous encoding variant, which may be the video
        // codec set by a rendition change.
        isPackagingProfileAvailable = streamInfo.getPackagingProfileFromMainType().length > 0

        if (isPackagingProfileAvailable) {
            encodingVariant = streamInfo.getPackagingProfileFromMainType()
        }

        // The live flag, stream type and source type are all set before the stream info is sent
        // below.
        isLive = isLive(contentMetadata, streamInfo)

        streamType = makeMediaMelonCustomerVideoDataStreamType(contentMetadata, streamInfo)
        sourceType = streamInfo.mediaRepresentationType.name
        dispatchStreamInfoEvent()

        // Content metadata is updated only when metadata and stream info give a non-null result.
        makeMediaMelonContentMetadataOrNull(contentMetadata, streamInfo)?.let {
            MMSmartStreamingMedia3.updateContentMetadata(it)
        }

        // custom_2 is "true" when the stream has DRM, otherwise "false".
        reportCustomData(CUSTOM_DATA_2_KEY, (streamInfo.drm != null).toString())
        reportCustomData(CUSTOM_DATA_9_KEY, streamInfo.type.toString())

        MMSmartStreamingMedia3.setStreamURL(streamInfo.url)

        // Only the CDN and connection type are filled in; the other network fields are sent as
        // empty strings.
        MMSmartStreamingMedia3.reportNetworkInfo(
            streamInfo.cdn,
            "",
            "",
            mediaMelonDeviceInfoProvider.getNetworkConnectionType(),
            ""
        )
    }

    /**
     * Returns null when the feature is enabled, which leaves this item out of the strategy list.
     */
    private fun getDecoderReinitBufferingStrategy(): String? {
        return if (FeatureConfigProvider.decoderReinitBufferingReportConfig.enabled) null else DECODER_REINIT_BUFFERING_REPORT_DISABLED_VALUE
    }

    private fun getTlmConfigValue(): String {
        return if (FeatureConfigProvider.isTimelineManagerEnabled) TLM_CONFIG_VALUE else NON_TLM_CONFIG_VALUE
    }

    /**
     * Example: a HYBRID config named x gives "abr-h-x".
     */
    private fun getAbrConfigValue(streamMode: StreamMode): String {
        val abrConfig = FeatureConfigProvider.getABRConfig(streamMode)
        val abrType = when (abrConfig.abrType) {
            ABRType.BANDWIDTH -> BANDWIDTH_BASED_ABR_EXPERIMENT_STRATEGY_VALUE
            ABRType.HYBRID -> HYBRID_BASED_ABR_EXPERIMENT_STRATEGY_VALUE
        }
        return "$abrType-${abrConfig.configName}"
    }

    private fun getCustomLoadControlValue(): String {
        return if (FeatureConfigProvider.isCustomPlayerLoadControlEnabled) CUSTOM_LOAD_CONTROL_CONFIG_VALUE else NON_CUSTOM_LOAD_CONTROL_CONFIG_VALUE
    }

    private fun getNetworkStackConfig(): String {
        // A null or unlisted data source type uses the "ns-uk" tag, followed by the configured
        // HTTP data source config name.
        val httpNetTypeTag = when (currentHttpDataSourceType) {
            HTTPDataSourceType.OKHTTP -> "ns-ok"
            HTTPDataSourceType.CRONET -> "ns-cr"
            HTTPDataSourceType.HTTP_ENGINE -> "ns-he"
            HTTPDataSourceType.HTTP_URL_CONNECTION -> "ns-uc"
            else -> "ns-uk"
        }
        val httpNetStackConfigName = FeatureConfigProvider.networkConfig.httpDataSourceConfig
        return "$httpNetTypeTag-$httpNetStackConfigName"
    }

    private fun getCdnFallbackConfigValue(): String {
        return if (FeatureConfigProvider.cdnFallbackConfig.enabled) CDN_FALLBACK_ENABLED_VALUE else CDN_FALLBACK_DISABLED_VALUE
    }

    private fun getGeneralReloadConfigValue(): String {
        return if (FeatureConfigProvider.generalReloadConfig.enabled) GENERAL_RELOAD_ENABLED_VALUE else GENERAL_RELOAD_DISABLED_VALUE
    }

    /**
     * Joins the items in a fixed order with commas, e.g.
     * "tlm,custom-lc,abr-d-x,ns-ok-y,rcdnfe,rgre" when decoder reinit reporting is enabled and its
     * item is left out.
     */
    private fun getExperimentStrategy(streamMode: StreamMode): String {

        val experimentItems = buildList {
            add(getTlmConfigValue())
            add(getCustomLoadControlValue())
            add(getAbrConfigValue(streamMode))
            add(getNetworkStackConfig())
            getDecoderReinitBufferingStrategy()?.let { add(it) }
            add(getCdnFallbackConfigValue())
            add(getGeneralReloadConfigValue())
        }

        return experimentItems.joinToString(",")
    }

    /**
     * Builds a map with only data type and hostname, used when a cancel or error arrives for a
     * task that has no start entry.
     */
    private fun getSingularBandwidthMap(
        dataType: NetworkRequestDataType,
        hostName: String?
    ): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            this[BANDWIDTH_METRIC_REQUEST_DATA_TYPE] = dataType.name
            this[BANDWIDTH_METRIC_REQUEST_HOSTNAME] = hostName ?: BANDWIDTH_METRIC_DEFAULT_EMPTY_VALUE
        }
    }

    companion object {

        private const val LOG_TAG = "MediaMelonTracker"

        /**
         * Keys of the string maps sent with request status reports; the SDK receives these names
         * as they stand.
         */
        const val BANDWIDTH_METRIC_REQUEST_URL = "request-url"
        const val BANDWIDTH_METRIC_REQUEST_DATA_TYPE = "request-data-type"
        const val BANDWIDTH_METRIC_REQUEST_MEDIA_START_TIME = "request-media-start-time"
        const val BANDWIDTH_METRIC_REQUEST_MEDIA_DURATION = "request-media-duration"
        const val BANDWIDTH_METRIC_REQUEST_RESPONSE_START = "request-response-start"
        const val BANDWIDTH_METRIC_REQUEST_HOSTNAME = "request-hostname"
        const val BANDWIDTH_METRIC_REQUEST_RESPONSE_END = "request-response-end"
        const val BANDWIDTH_METRIC_REQUEST_RESPONSE_HEADER = "request_response_headers"
        const val BANDWIDTH_METRIC_REQUEST_ERROR = "request-error"
        const val BANDWIDTH_METRIC_REQUEST_ERROR_TEXT = "request-error-text"
        const val BANDWIDTH_METRIC_REQUEST_VIDEO_WIDTH = "request-video-width"
        const val BANDWIDTH_METRIC_REQUEST_VIDEO_HEIGHT = "request-video-height"
        const val BANDWIDTH_METRIC_REQUEST_ERROR_CODE = "request_error_code"
        const val BANDWIDTH_METRIC_REQUEST_ID = "request_id"
        /**
         * Bits per byte, used to turn loaded bytes into the bit count behind the download rate.
         */
        const val BYTE_TO_BIT_COVERSION_CONSTANT = 8

        const val BANDWIDTH_METRIC_DEFAULT_EMPTY_VALUE = ""

        /**
         * Default error code for warnings, and the value that getErrorMessage treats as having no
         * HTTP status.
         */
        const val DEFAULT_ERROR_CODE = 999
        /**
         * Code and message sent in place of the event's own when the error code is 39998.
         */
        const val DEFAULT_ERROR_NETWORK_CONNECTION_LOST_CODE = 9000000
        const val DEFAULT_ERROR_NETWORK_CONNECTION_LOST_MESSAGE = "general:network::connectivity.lost"

        // Experiment strategy constants
        const val TLM_CONFIG_VALUE = "tlm"
        const val NON_TLM_CONFIG_VALUE = "ntlm"
        const val GENERAL_RELOAD_ENABLED_VALUE = "rgre"
        const val GENERAL_RELOAD_DISABLED_VALUE = "rgrd"

        /**
         * Custom metadata slots: 1 resiliency version, 2 DRM present, 3 ad strategy, 4 experiment
         * strategy, 5 video codec, 6 audio codec, 7 dynamic range, 8 autoplay, 9 stream type, 10
         * player index, 11 playlist ID, 13 playback trigger.
         */
        const val CUSTOM_DATA_1_KEY = "custom_1"
        const val CUSTOM_DATA_2_KEY = "custom_2"
        const val CUSTOM_DATA_3_KEY = "custom_3"
        const val CUSTOM_DATA_4_KEY = "custom_4"
        const val CUSTOM_DATA_5_KEY = "custom_5"
        const val CUSTOM_DATA_6_KEY = "custom_6"
        const val CUSTOM_DATA_7_KEY = "custom_7"
        const val CUSTOM_DATA_8_KEY = "custom_8"
        const val CUSTOM_DATA_9_KEY = "custom_9"
        const val CUSTOM_DATA_10_KEY = "custom_10"
        const val CUSTOM_DATA_11_KEY = "custom_11"
        const val CUSTOM_DATA_13_KEY = "custom_13"

        /**
         * Used when an unclassified, non-resolver error has an empty message.
         */
        const val ERROR_VIDEO_MSG_DEFAULT = "Video Player Error"

        /**
         * First part of the ABR item of the experiment strategy, picked by the ABR type of the
         * config.
         */
        const val BANDWIDTH_BASED_ABR_EXPERIMENT_STRATEGY_VALUE = "abr-d"
        const val HYBRID_BASED_ABR_EXPERIMENT_STRATEGY_VALUE = "abr-h"

        const val CUSTOM_LOAD_CONTROL_CONFIG_VALUE = "custom-lc"
        const val NON_CUSTOM_LOAD_CONTROL_CONFIG_VALUE = "ncustom-lc"

        /**
         * Added to the experiment strategy only when decoder reinit buffering reporting is
         * disabled.
         */
        const val DECODER_REINIT_BUFFERING_REPORT_DISABLED_VALUE = "drbrd"

        const val CDN_FALLBACK_ENABLED_VALUE = "rcdnfe"
        const val CDN_FALLBACK_DISABLED_VALUE = "rcdnfd"
    }
}

/*
 * Turns player callbacks (playback state changes, range changes, renderer updates, network loads
 * and errors) into events for a MuxStats session, and keeps that session's customer data current.
 * Each playback-info resolution start releases any earlier MuxStats instance, creates a new
 * MuxStatsInternal, attaches it to the dispatcher and opens a view with ViewInit and ViewStart.
 * Every event goes through dispatchToMux, which, while casting, lets through only the first
 * PauseEvent after a cast connects. Which event sequence a callback emits depends on mutable
 * state: current and previous playback state, current and previous range, the rebuffering flag and
 * hasError, so callbacks must arrive in playback order. Network loads are tracked by load task id
 * from the start callback until the concluded callback.
 */
package com.veltavo.mux.tracker

import android.content.Context
import android.util.Log
import com.veltavo.mux.config.MuxDevice
import com.veltavo.mux.config.MuxPluginConfig
import com.veltavo.mux.di.Di
import com.veltavo.mux.di.MuxDiComponent
import com.veltavo.mux.log.MuxLogger
import com.veltavo.mux.model.MuxCustomerViewData
import com.veltavo.mux.model.PageType
import com.veltavo.mux.model.VideoSize
import com.veltavo.mux.network.MuxNetworkClient
import com.veltavo.mux.utils.ScreenSizeProvider
import com.veltavo.mux.utils.connectivity.MuxConnectivityProvider
import com.veltavo.mux.utils.getPackagingProfileFromMainType
import com.veltavo.mux.utils.makeMuxCustomerVideoData
import com.veltavo.mux.utils.makeMuxCustomerViewData
import com.veltavo.mux.utils.parseNetworkRequestResponseHeaders
import com.veltavo.mux.utils.setAdStrategy
import com.veltavo.mux.utils.setAudioCodec
import com.veltavo.mux.utils.setContentPlaylistId
import com.veltavo.mux.utils.setDrmEnabledFlag
import com.veltavo.mux.utils.setExperimentStrategy
import com.veltavo.mux.utils.setPlaybackTrigger
import com.veltavo.mux.utils.setPlayerIndex
import com.veltavo.mux.utils.setResiliencyConfigVersion
import com.veltavo.mux.utils.setSelectedStream
import com.veltavo.mux.utils.setVideoCodec
import com.veltavo.mux.utils.setVideoDynamicRange
import com.veltavo.mux.utils.toMuxPlaybackTrigger
import com.veltavo.mux.utils.updateDataType
import com.veltavo.mux.utils.updateRequestErrorCode
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.errors.CommonErrorCodeMapper
import com.veltavo.player.common.events.AudioRendererEvent
import com.veltavo.player.common.events.CastSessionStateEvent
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
import com.veltavo.player.common.models.PlayheadData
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
import com.veltavo.player.utils.adstrategy.BoltAdStrategyMapper
import com.veltavo.player.utils.isNotNull
import com.veltavo.player.utils.isNotNullOrEmpty
import com.mux.stats.sdk.muxstats.IPlayerListener
import com.mux.stats.sdk.muxstats.MuxStats
import java.net.URL
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.component.inject
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.hls.HlsManifest
import wm.EventDispatcher
import wm.MuxEvent
import org.koin.core.Koin
import ym.AdBreakStartEvent
import ym.AdEndedEvent
import ym.AdPauseEvent
import ym.AdPlayEvent
import ym.BandwidthCanceledEvent
import ym.BandwidthCompletedEvent
import ym.BandwidthErrorEvent
import ym.BandwidthEvent
import ym.BufferEndEvent
import ym.BufferStartEvent
import ym.CompositionLoader
import ym.EventBatchMapper
import ym.PauseEvent
import ym.PlayEvent
import ym.PlayingEvent
import ym.PlaybackCompleteEvent
import ym.SeekEndEvent
import ym.SeekStartEvent
import ym.TimeUpdateEvent
import ym.UserIdStorage
import ym.ViewEndEvent
import ym.ViewInitEvent
import ym.ViewStartEvent
import ym.StreamSegmentReducer
import zm.BandwidthData
import zm.ChapterProgressFunction
import zm.CustomData
import zm.ErrorMetadata
import zm.ProcessStepFunction
import zm.TvContractHelper
import vm.EventSender

/**
 * MuxTracker is a client class responsible for tracking and reporting video playback metrics to the Mux service.
 *
 * This class interfaces with various components, such as the Mux network layer, screen size provider, and connectivity provider, and it handles media session lifecycle and error reporting.
 *
 * The main features include:
 * - Initializing and managing Mux session tracking.
 * - Reporting playback session statuses, errors, and video quality metrics.
 * - Handling content metadata, such as stream information and ad breaks.
 * - Monitoring network requests and responses.
 */
internal class MuxTracker(
    private val playerId: PlayerId,
    private val context: Context,
    private val config: MuxPluginConfig,
    private val dispatcher: EventDispatcher = EventDispatcher(),
    override val koinInstance: Koin = Di.initialize(context),
    private val decoderReleaseMonitorHelper: DecoderReleaseMonitorHelper?
) : MuxTrackerContract, MuxDiComponent, IPlayerListener {

    /**
     * These are experiment strategy fragments that getExperimentStrategy joins with commas, plus
     * defaults used in error reporting and the severity labels written into error metadata.
     * DEFAULT_ERROR_CODE is used as the HTTP status when a resolver error carries none, and
     * getErrorMessage compares against it to decide whether to append the exception cause.
     */
    companion object {
        const val DEFAULT_ERROR_CODE = 999
        const val ERROR_VIDEO_MSG_DEFAULT: String = "Video Player Error"
        const val GENERAL_RELOAD_ENABLED_VALUE = "rgre" // general reload enabled
        const val GENERAL_RELOAD_DISABLED_VALUE = "rgrd" // general reload disabled
        const val BANDWIDTH_BASED_ABR_EXPERIMENT_STRATEGY_VALUE = "abr-d"
        const val HYBRID_BASED_ABR_EXPERIMENT_STRATEGY_VALUE = "abr-h"
        const val TLM_CONFIG_VALUE = "tlm"
        const val NON_TLM_CONFIG_VALUE = "ntlm"
        const val CDN_FALLBACK_ENABLED_VALUE = "rcdnfe" // CDN fallback enabled
        const val CDN_FALLBACK_DISABLED_VALUE = "rcdnfd" // CDN fallback disabled
        const val DEFAULT_ERROR_NETWORK_CONNECTION_LOST_CODE = 9000000
        const val DEFAULT_ERROR_NETWORK_CONNECTION_LOST_MESSAGE = "general:network::connectivity.lost"
        const val ERROR_FATAL = "fatal"
        const val ERROR_WARNING = "warning"
        const val MMCSI_EXPERIMENT_STRATEGY_VALUE = "mmcsi" // enabled experiment
        const val NON_MMCSI_EXPERIMENT_STRATEGY_VALUE = "nmmcsi" // disabled experiment
        const val DECODER_REINIT_BUFFERING_REPORT_DISABLED_VALUE = "drbrd"
        const val CUSTOM_LOAD_CONTROL_CONFIG_VALUE = "custom-lc"
        const val NON_CUSTOM_LOAD_CONTROL_CONFIG_VALUE = "ncustom-lc"
    }

    /**
     * Set once the first PlayEvent of a view has been sent and reset at each playback-info
     * resolution start. onPlaying reads it to send the ad-break start sequence only on the first
     * play, and range changes send no ad or chapter events until it is true.
     */
    private var hasInitialPlayEventBeenDispatched = false
    private var isCasting = false
    /**
     * True after a listening mode change to DISABLED until a VideoRenderingRestoredEvent clears
     * it. While it is true, no buffering start is reported.
     */
    private var isListeningModeTransitionInProgress = false
    /**
     * True from a reported BufferStartEvent until onBufferEnd sends the matching BufferEndEvent,
     * so an end is only sent after a start.
     */
    private var rebuffering = false
    /**
     * Holds the last non-null playable from resolution end, read for stream-tag experiment extras
     * when a fallback stream renders its first frame.
     */
    private var playable: Playable? = null
    /**
     * Set at resolution start, then used by updateStreamInfo to build video data and to pick the
     * stream mode for the experiment strategy.
     */
    private var contentMetadata: ContentMetadata? = null
    /**
     * Null until the first resolution start and again after onDestroy. While it is null,
     * updateCustomerData and setScreenSize push nothing.
     */
    private var muxStats: MuxStats? = null

    private val muxNetworkClient: MuxNetworkClient by inject()
    private val screenSize: ScreenSizeProvider by inject()
    private val connectivityProvider: MuxConnectivityProvider by inject()
    /**
     * Holds start data for each load task id. onNetworkLoadStarted fills it, the completed, error
     * or canceled callback adds end data to it, and only onNetworkLoadConcluded removes an entry.
     */
    private val networkRequestEventData = HashMap<Long, BandwidthData>()
    private val customerData = TvContractHelper(config.customerPlayerData.toMux(), ChapterProgressFunction(), ProcessStepFunction())
    /**
     * One shared object changed by the set* extension calls and assigned to customerData on every
     * updateCustomerData. A change therefore reaches MuxStats only on the next such call.
     */
    private val customerDataCustomData = CustomData()
    /**
     * Set by updateStreamInfo. When it is true, video codec changes no longer add the codec key to
     * the video data.
     */
    private var isPackagingProfileAvailable = false
    /**
     * True from a user track selection until the next playing event or resolution start, which
     * keeps the resulting buffering from being reported.
     */
    private var isProcessingUserInitiatedTrackChange = false
    /**
     * The last HTTP data source type seen on a non-DRM load. It is compared to skip recomputing an
     * unchanged experiment strategy and is read by getNetworkStackConfig.
     */
    private var currentHttpDataSourceType: HTTPDataSourceType? = null

    /**
     * Set when a fatal error is dispatched and cleared whenever dispatchPlayingEvent runs. While
     * it is set, dispatchPlayEvent sends nothing.
     */
    private var hasError = false
    /**
     * Starts true, so nothing is held back before a cast. A cast connection sets it false, which
     * lets exactly one PauseEvent through, and dispatchToMux sets it back to true when that event
     * passes.
     */
    private var pauseEventSentAfterCastStarted = true
    /**
     * currentRange is the range now playing and previousRange the range before the last change.
     * isAdPlaying and wasAdPlaying test whether their parent is an AdBreakRange.
     */
    private var currentRange: Range? = null
    private var previousRange: Range? = null
    /**
     * currentPlayerState is assigned before a state event is handled. previousPlayerState is
     * assigned after handling, so during handling it still holds the state before this event.
     */
    private var currentPlayerState: PlaybackStateEvent? = null
    private var previousPlayerState: PlaybackStateEvent? = null
    /**
     * These values are reported to MuxStats through the IPlayerListener getters below. Zero or
     * empty means nothing has been received yet.
     */
    override var durationMillis: Long = 0L
    override var playHeadPositionMillis: Long = 0
    override var sourceVideoDims: VideoSize = VideoSize(0, 0)
    override var playerDims: VideoSize = VideoSize(0, 0)
    override var fullScreen: String = "false"
    override var contentMimeType: String = ""
    override var videoSourceCodec: String = ""
    override var videoSourceBitrate: Int = 0
    override var videoSourceFramerate: Float = 0f

    init {
        // Class-level MuxStats setters that run when the tracker is built, before any MuxStats
        // instance exists. Reading the injected providers here resolves them from koinInstance.
        MuxStats.setHostDevice(MuxDevice(config.muxAppConfig, connectivityProvider))
        MuxStats.setHostNetworkApi(muxNetworkClient)
    }

    /**
     * Tears down in this order: decoder helper, dispatcher listeners, injected helpers, then
     * MuxStats. Listener collections are replaced with empty ones before removeAllListeners runs.
     * Because muxStats is null afterwards, later customer data updates push nothing.
     */
    override fun onDestroy() {
        decoderReleaseMonitorHelper?.onDestroy()
        dispatcher.listenerMap = ConcurrentHashMap()
        dispatcher.listenerSet = HashSet()
        dispatcher.removeAllListeners()
        muxNetworkClient.release()
        connectivityProvider.release()
        screenSize.release()
        muxStats?.release()
        muxStats = null
    }

    /**
     * After this, isPaused returns true and isAdPlaying returns false until new state and range
     * events arrive. The previous state and previous range are kept.
     */
    override fun onStop() {
        currentPlayerState = null
        currentRange = null
    }

    /**
     * The CDN trace name is added only when present. The current video data object is changed in
     * place and then pushed to MuxStats again.
     */
    override fun onCdnChanged(event: CdnChangedEvent) {
        val videoData = customerData.videoData
        event.newCdn.traceName?.let { videoData.put("vdn", it) }
        updateCustomerData(videoData = videoData)
    }

    override fun onDrmConfigurationChangedEvent(event: DrmConfigurationChangedEvent) {
        // Replaces the whole view data with data built from the session id and the DRM event.
        val mutableCustomerViewData = makeMuxCustomerViewData(event.sessionId, event)
        updateCustomerData(
            viewData = mutableCustomerViewData.toMux()
        )
    }

    /**
     * Caches request start data under loadTaskId, and the later completed, error or canceled
     * callback adds end data to the same object before dispatching it. The "qst" key takes the
     * engine timestamp, while "qrpst" takes this device's clock at callback time.
     */
    override fun onNetworkLoadStarted(event: NetworkRequestEvent.LoadStartedEvent) {
        val networkLoadStartData = BandwidthData().apply {
            put("qst", event.engineTriggeredEpochTimestampMs.toString())
            put("qrpst", System.currentTimeMillis().toString())
            put("qmdstti", event.mediaStartTimeMs.toString())
            event.requestUrl?.let { put("qur", it) }
            event.hostName?.let { put("qhn", it) }
            markStarted()
            updateDataType(event.dataType, event.trackType)
            // Dimensions are written only when both are positive, so loads without a video size
            // leave these keys out.
            if (event.videoWidth > 0 && event.videoHeight > 0) {
                put("qviwd", event.videoWidth.toString())
                put("qviht", event.videoHeight.toString())
            }
            // Media loads also get the media duration of the request; for example, a start of 4000
            // ms and an end of 10000 ms give 6000.
            if (event.dataType == NetworkRequestDataType.MEDIA) {
                put("qmddu", (event.mediaEndTimeMs - event.mediaStartTimeMs).toString())
            }
        }

        // DRM loads never change the recorded HTTP data source type or the experiment strategy.
        if (event.dataType != NetworkRequestDataType.DRM) {
            updateExperimentStrategyForHttpDataSourceIfRequired(event.httpDataSourceType)
        }

        // A later start with the same loadTaskId replaces the earlier entry.
        networkRequestEventData[event.loadTaskId] = networkLoadStartData
    }

    override fun onListeningModeStateChangeEvent(event: ListeningModeStateChangeEvent) {
        // The flag becomes true only when the new state is DISABLED; any other state clears it.
        isListeningModeTransitionInProgress = event.state == ListeningModeStateChangeEvent.State.DISABLED
    }

    override fun onNetworkLoadError(event: NetworkRequestEvent.LoadErrorEvent) {
        // Attempt to find the pre-existing data for this load. If it does not exist create it.
        val totalRequestData = networkRequestEventData[event.loadTaskId] ?: run {
            // On a cache miss, a new object with only data type, host and start mark is built, so
            // the error details still reach Mux without the request start times.
            MuxLogger.w("Network load canceled but cached request data not found. Sending partial event.")
            getSingularBandwidthData(event.dataType, event.trackType, event.hostName)
        }

        totalRequestData.apply {
            put("qrpen", event.engineTriggeredEpochTimestampMs.toString())
            event.requestId?.let { put("qid", it) }
            event.error?.toString()?.let { put("qer", it) }
            event.error?.message?.let { put("qerte", it) }
            // Response headers are parsed only when the event carries them.
            event.responseHeaders?.apply { putHeaders(parseNetworkRequestResponseHeaders(this)) }
            updateRequestErrorCode(event.dataType, event.error)
        }

        // The entry stays in the map after dispatch; only onNetworkLoadConcluded removes it.
        dispatchBandwidthData(totalRequestData, BandwidthErrorEvent(null))
    }

    /**
     * Builds bandwidth data for a load whose start data was not cached.
     */
    private fun getSingularBandwidthData(dataType: NetworkRequestDataType, trackType: NetworkRequestTrackType, hostName: String?): BandwidthData = BandwidthData().apply {
        updateDataType(dataType, trackType)
        hostName?.let { put("qhn", it) }
        markStarted()
    }

    /**
     * Adds end time, request id, bytes loaded and, when known, bitrate to the cached start data.
     * Unlike the error and cancel paths, a completion without cached start data is logged and
     * dropped rather than sent partially.
     */
    override fun onNetworkLoadCompleted(event: NetworkRequestEvent.LoadCompletedEvent) {
        // Attempt to find the pre-existing data for this load. If it does not exist drop the complete event.
        val totalRequestData = networkRequestEventData[event.loadTaskId] ?: run {
            MuxLogger.w("Network load completed but cached request data not found. Dropping complete event.")
            return
        }
        totalRequestData.apply {
            put("qrpen", event.engineTriggeredEpochTimestampMs.toString())
            event.requestId?.let { put("qid", it) }
            put("qbyld", event.bytesLoaded.toString())
            event.bitrate?.let { put("qlbbi", it.toString()) }
            event.responseHeaders?.apply { putHeaders(parseNetworkRequestResponseHeaders(this)) }
        }

        dispatchBandwidthData(totalRequestData, BandwidthCompletedEvent(null))
    }

    /**
     * Records a fixed cancel reason value. Without cached start data, a partial object is built
     * and sent, as on the error path.
     */
    override fun onNetworkLoadCanceled(event: NetworkRequestEvent.LoadCanceledEvent) {
        // Attempt to find the pre-existing data for this load. If it does not exist create it.
        val totalRequestData = networkRequestEventData[event.loadTaskId] ?: run {
            MuxLogger.w("Network load canceled but cached request data not found. Sending partial event.")
            getSingularBandwidthData(event.dataType, event.trackType, event.hostName)
        }
        totalRequestData.apply {
            put("qrpen", event.engineTriggeredEpochTimestampMs.toString())
            event.requestId?.let { put("qid", it) }
            put("qcb", "genericLoadCanceled")
            event.responseHeaders?.apply { putHeaders(parseNetworkRequestResponseHeaders(this)) }
        }

        dispatchBandwidthData(totalRequestData, BandwidthCanceledEvent(null))
    }

    override fun onNetworkLoadConcluded(event: NetworkRequestEvent.LoadConcludedEvent) {
        // Remove the network load event from the internal list.
        networkRequestEventData.remove(event.loadTaskId)
    }

    override fun getKoin(): Koin = super<MuxDiComponent>.getKoin()

    /**
     * The duration is stored first; the playhead is then updated, which also dispatches a
     * TimeUpdateEvent.
     */
    override fun onTimelineUpdatedEvent(event: TimelineUpdatedEvent) {
        durationMillis = event.timeline.durationMs.durationMs
        onPlayHeadDataReceived(event.playheadData)
    }

    /**
     * currentRange is set before handling so isAdPlaying sees the new range, while previousRange
     * keeps the old one until the end so wasAdPlaying can tell an ad-to-ad switch from a
     * content-to-ad switch. Before the first PlayEvent of a view, ranges are only recorded;
     * onPlaying then sends the ad-break start itself if the first range is an ad.
     */
    override fun onActiveRangeChangeEvent(event: RangeChangeEvent.ActiveRangeChangeEvent) {
        currentRange = event.range
        if (hasInitialPlayEventBeenDispatched) {
            if (event.range.parent is AdBreakRange) {
                onAdRange(event.range, event.playheadData)
            }
            if (event.range is ChapterRange) {
                onChapter(event.range as ChapterRange, event.playheadData)
            }
        }
        previousRange = event.range
    }

    override fun onSelectedTrackChanged(isUserSelection: Boolean) {
        isProcessingUserInitiatedTrackChange = isUserSelection
    }

    /**
     * A codec change updates custom data and pushes it. Decoder state changes go to the helper,
     * whose callback reports a buffering start directly, without the
     * shouldReportBufferingStartEvent checks, and sets rebuffering so a later pause, seek end,
     * playing event or ad-break start sends BufferEndEvent.
     */
    override fun onAudioRendererEvent(event: AudioRendererEvent) {
        when (event) {
            is AudioRendererEvent.AudioCodecChangeEvent -> {
                customerDataCustomData.setAudioCodec(event.mappedAudioCodec.value)
                updateCustomerData()
            }
            is AudioRendererEvent.AudioBitrateChangeEvent -> {
                // Not reported.
            }
            is AudioRendererEvent.AudioDecoderStateChangeEvent -> {
                decoderReleaseMonitorHelper?.onAudioDecoderStateChangeEvent(event) {
                    reportBufferingStartEvent()
                }
            }
        }
    }

    /**
     * Handles the event when the video renderer dispatches an event.
     *
     * @param event The event dispatched by the video renderer, which provides details about the change in the video renderer's state.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun onVideoRendererEvent(event: VideoRendererEvent) {
        when (event) {
            is VideoRendererEvent.VideoBitrateChangeEvent,
            is VideoRendererEvent.VideoFrameRateChangeEvent,
            is VideoRendererEvent.VideoSizeChangeEvent,
            is VideoRendererEvent.VideoDynamicRangeChangeEvent -> {
                // Not reported.
            }
            is VideoRendererEvent.VideoCodecChangeEvent -> {
                customerDataCustomData.setVideoCodec(event.mappedVideoCodec.value)
                // When the stream has a packaging profile, video data is passed as null, which
                // keeps the existing object unchanged.
                val videoData = if (!isPackagingProfileAvailable) {
                    customerData.videoData.apply {
                        event.videoCodec?.let { put("vecva", it) }
                    }
                } else {
                    null
                }
                updateCustomerData(videoData = videoData)
            }
            is VideoRendererEvent.VideoDecoderStateChangeEvent -> {
                decoderReleaseMonitorHelper?.onVideoDecoderStateChangeEvent(event) {
                    reportBufferingStartEvent()
                }
            }
            is VideoRendererEvent.VideoRenditionChangeEvent -> {
                // Codec and bitrate are always taken from the rendition. Framerate and dimensions
                // are taken only when positive, so a rendition without them keeps the earlier
                // values.
                videoSourceCodec = event.videoCodec
                videoSourceBitrate = event.videoBitrate
                if (event.videoFrameRate > 0) {
                    videoSourceFramerate = event.videoFrameRate
                }

                // Setup video dimensions.
                val width = event.videoWidth
                val height = event.videoHeight
                if (width > 0 && height > 0) {
                    sourceVideoDims = VideoSize(width, height)
                }
                // An absent dynamic range is stored as an empty string.
                customerDataCustomData.setVideoDynamicRange(event.dynamicRangeType?.value ?: "")
                updateCustomerData()

                dispatchToMux(UserIdStorage(null))
                dispatchTimeUpdateEvent()
            }
            is VideoRendererEvent.VideoRenderingRestoredEvent -> {
                isListeningModeTransitionInProgress = false
            }
        }
    }

    /**
     * The getters returning -1 or null give fixed values. Only position, mime type, source size,
     * bitrate, framerate, codec, duration and player view size come from tracked state.
     */
    override fun getPlayerManifestNewestTime(): Long? = -1

    override fun getCurrentPosition(): Long = playHeadPositionMillis

    override fun getMimeType(): String = contentMimeType

    override fun getVideoPartHoldback(): Long = -1

    override fun getVideoPartTargetDuration(): Long = -1

    override fun getVideoHoldback(): Long = -1

    override fun getSourceHeight(): Int = sourceVideoDims.height

    override fun getSourceAdvertisedBitrate(): Int = videoSourceBitrate

    override fun getSourceAdvertisedFramerate(): Float = videoSourceFramerate

    override fun getSourceWidth(): Int = sourceVideoDims.width

    override fun getSourceCodec(): String = videoSourceCodec

    override fun getVideoTargetDuration(): Long = -1

    override fun getPlayerProgramTime(): Long? = null

    override fun getSourceDuration(): Long = durationMillis

    /**
     * Returns the text after tagName in the first multivariant playlist tag that contains it, cut
     * at the first comma and stripped of one leading '=' or ':'. For the tag "#EXT-X-FOO:12.5,BAR"
     * and the name "#EXT-X-FOO", the split gives ":12.5,BAR", the comma cut gives ":12.5" and the
     * result is "12.5". It returns "-1" when tagName is empty, the manifest is absent or not HLS,
     * there are no tags, or no tag matches. The window is locked while its manifest is read.
     */
    fun parseManifestTag(tagName: String, currentTimelineWindow: Timeline.Window): String {
        synchronized(currentTimelineWindow) {
            currentTimelineWindow.manifest?.also { d ->
                if (tagName.isNotEmpty() && d is HlsManifest) {
                    d.multivariantPlaylist.tags?.let { tags ->
                        tags.forEach {
                            if (it.contains(tagName)) {
                                // Index 1 is the text after the first occurrence of tagName. The
                                // contains check guarantees the split has at least two parts, even
                                // when the tag ends with the name.
                                var value = it.split(tagName)[1]
                                // if value includes a ',' remove it, it marks the end of the tag
                                if (value.contains(",")) {
                                    value = value.split(",")[0]
                                }
                                // if value starts with an '=' or a ':' remove it
                                if (value.startsWith("=") || value.startsWith(":")) {
                                    value = value.substring(1, value.length)
                                }
                                return value
                            }
                        }
                        return "-1"
                    }
                }
            }
        }

        return "-1"
    }

    /**
     * Parses some of the return data for manifest tags into a long.
     */
    fun parseManifestTagL(tagName: String, currentTimelineWindow: Timeline.Window): Long {
        val value = parseManifestTag(tagName, currentTimelineWindow)
        return try {
            value.replace(".", "").toLong()
        } catch (nfe: NumberFormatException) {
            -1L
        }
    }

    override fun getPlayerViewWidth(): Int = playerDims.width

    override fun getPlayerViewHeight(): Int = playerDims.height

    /**
     * Reports paused whenever an ad range is current, or whenever the latest state is anything but
     * PlayingEvent, including buffering, seeking and the empty state after onStop.
     */
    override fun isPaused(): Boolean = isAdPlaying() || currentPlayerState !is PlaybackStateEvent.PlayingEvent

    override fun isBuffering(): Boolean = currentPlayerState is PlaybackStateEvent.BufferingStartEvent

    /**
     * Dimensions are scaled by the screen provider's multiplier and truncated; for example,
     * 1080x608 with a multiplier of 0.5 gives 540x304.
     */
    override fun onPlayerSizeChanged(width: Int, height: Int) {
        screenSize.scalingMultiplier.let {
            playerDims = VideoSize((width * it).toInt(), (height * it).toInt())
        }
    }

    override fun onPlaybackProgressUpdate(event: PlaybackProgressEvent) {
        onPlayHeadDataReceived(event.playheadData)
    }

    override fun onFirstFrameRender(event: PlaybackStateEvent.FirstFrameRenderEvent) {
        // Only fallback streams are handled here; the primary stream info is applied at resolution
        // end.
        if (event.streamInfo.type == StreamInfo.Type.FALLBACK) {
            updateStreamInfo(event.streamInfo)
            (playable?.extras?.get("FALLBACK_STREAM_TAG_EXPERIMENT_EXTRAS_KEY") as? String)?.let {
                updateCustomerData(fnm = it)
            }
        }
    }

    /**
     * Each state event first updates the playhead, which dispatches a TimeUpdateEvent, and then
     * becomes currentPlayerState before its handler runs. Handlers therefore see the new state
     * through isPlayerInPlayingState and isPaused, but the earlier state in previousPlayerState.
     */
    override fun onPlaybackStateEvent(event: PlaybackStateEvent) {
        onPlayHeadDataReceived(event.playheadData)
        currentPlayerState = event
        when (event) {
            is PlaybackStateEvent.PlaybackInitiatedEvent -> onPlaybackInitiatedEvent(event)
            is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> onPlaybackInfoResolutionStart(event)
            is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> onPlaybackInfoResolutionEnd(event)
            is PlaybackStateEvent.PlayingEvent -> onPlaying(event)
            is PlaybackStateEvent.PausedEvent -> onPaused(event)
            is PlaybackStateEvent.SeekStartEvent -> onSeekStart(event)
            is PlaybackStateEvent.SeekEndEvent -> onSeekEnd(event)
            is PlaybackStateEvent.BufferingStartEvent -> onBufferingStart(event)
            is PlaybackStateEvent.BufferingEndEvent -> onBufferingEnd(event)
            is PlaybackStateEvent.RecoverySuccessfulEvent -> onRecoverySuccessful(event)
            is PlaybackStateEvent.ErrorEvent -> onError(event)
            is PlaybackStateEvent.Indeterminate -> Unit // Indeterminate events should be ignored.
            is PlaybackStateEvent.PlaybackCompleteEvent -> onPlaybackComplete(event)
            is PlaybackStateEvent.FirstFrameRenderEvent -> onFirstFrameRender(event)
            is PlaybackStateEvent.PlaybackSessionEndEvent -> onPlaybackSessionEnd(event)
            is PlaybackStateEvent.PlaybackSessionInvalidatedEvent -> onPlaybackSessionInvalidatedEvent(event)
            is PlaybackStateEvent.MediaLoadedEvent, is PlaybackStateEvent.RecoverableErrorEvent -> Unit
        }
        previousPlayerState = event
    }

    private fun onPlayHeadDataReceived(playheadData: PlayheadData) {
        updateStreamPosition(streamTimeValue = playheadData.streamPlayheadMs.timeMs)
    }

    /**
     * A successful recovery is reported as a warning-severity error with the classification's
     * numeric code and string, and the event message as context.
     */
    override fun onRecoverySuccessful(event: PlaybackStateEvent.RecoverySuccessfulEvent) {
        reportErrorEvent(
            CompositionLoader.Severity.ErrorSeverityWarning,
            event.classification.numeric.toString(),
            event.classification.string,
            event.message
        )
    }

    /**
     * An invalidated session is reported with the same PlaybackCompleteEvent as a normal
     * completion.
     */
    override fun onPlaybackSessionInvalidatedEvent(event: PlaybackStateEvent.PlaybackSessionInvalidatedEvent) {
        dispatchToMux(
            PlaybackCompleteEvent(null)
        )
    }

    override fun onPlaybackSessionEnd(event: PlaybackStateEvent.PlaybackSessionEndEvent) {
        // Nothing to report.
    }

    override fun onPlaybackComplete(event: PlaybackStateEvent.PlaybackCompleteEvent) {
        dispatchToMux(
            PlaybackCompleteEvent(null)
        )
    }

    /**
     * hadDispatchedInitialPlayEvent is read before dispatchInitialPlayEventIfNeeded sets the flag,
     * so the ad-break start sequence and AdPlayEvent go out only when the first play of a view
     * lands inside an ad. Later plays inside an ad send only the ad playing event. Any playing
     * event also ends the window for a user-initiated track change.
     */
    override fun onPlaying(event: PlaybackStateEvent.PlayingEvent) {
        decoderReleaseMonitorHelper?.onPlaying()
        isProcessingUserInitiatedTrackChange = false
        val hadDispatchedInitialPlayEvent = hasInitialPlayEventBeenDispatched
        dispatchInitialPlayEventIfNeeded()

        if (isAdPlaying()) {
            if (!hadDispatchedInitialPlayEvent) {
                dispatchAdBreakStartSequence()
                dispatchAdPlayEvent()
            }
            dispatchAdPlayingEvent()
        } else {
            dispatchPlayingEvent()
        }
    }

    private fun dispatchInitialPlayEventIfNeeded() {
        if (hasInitialPlayEventBeenDispatched.not()) {
            dispatchPlayEvent()
            hasInitialPlayEventBeenDispatched = true
        }
    }

    /**
     * Any open rebuffering period is closed first; then a content pause or an ad pause is sent,
     * depending on the current range.
     */
    override fun onPaused(event: PlaybackStateEvent.PausedEvent) {
        onBufferEnd()

        if (!isAdPlaying()) {
            dispatchToMux(PauseEvent(null))
        } else {
            dispatchAdPauseEvent()
        }
    }

    override fun onSeekStart(event: PlaybackStateEvent.SeekStartEvent) {
        dispatchToMux(SeekStartEvent(null))
    }

    override fun onSeekEnd(event: PlaybackStateEvent.SeekEndEvent) {
        onBufferEnd()
        dispatchToMux(SeekEndEvent(null))
    }

    /**
     * A TimeUpdateEvent is always sent, but a buffer start is reported only when
     * shouldReportBufferingStartEvent holds.
     */
    override fun onBufferingStart(event: PlaybackStateEvent.BufferingStartEvent) {
        dispatchTimeUpdateEvent()

        if (shouldReportBufferingStartEvent()) {
            reportBufferingStartEvent()
        }
    }

    override fun onBufferingEnd(event: PlaybackStateEvent.BufferingEndEvent) {
        onBufferEnd()
    }

    /**
     * The login resolution error ends the view without sending an error event. Code 39998 is
     * reported with the connection-lost code and message constants. Any other error first emits a
     * failed playback-info bandwidth event when resolver metadata exists. It is then reported with
     * the classification's numeric code, or with CommonErrorCodeMapper's code when there is no
     * classification.
     */
    override fun onError(event: PlaybackStateEvent.ErrorEvent) {
        when (event.errorCode) {
            PlayerErrorType.PlaybackInfoResolutionError.Login().errorCode -> {
                dispatchViewEndEvent()
            }
            39998 -> {
                reportErrorEvent(
                    event = event,
                    errorCode = DEFAULT_ERROR_NETWORK_CONNECTION_LOST_CODE.toString(),
                    errorMessage = DEFAULT_ERROR_NETWORK_CONNECTION_LOST_MESSAGE
                )
            }
            else -> {
                dispatchPlaybackInfoRequestFailedIfRequired(event)

                val errorCode: String = event.classification?.numeric?.toString()
                    ?: CommonErrorCodeMapper.map(event).toString()

                val errorMessage: String = event.classification?.let {
                    getErrorMessage(event, it)
                } ?: getErrorMessage(event)

                reportErrorEvent(
                    event = event,
                    errorCode = errorCode,
                    errorMessage = errorMessage
                )
            }
        }
    }

    private fun dispatchPlaybackInfoRequestFailedIfRequired(event: PlaybackStateEvent.ErrorEvent) {
        // Only resolver exceptions that carry request metadata produce a bandwidth error event,
        // and that event includes the error keys.
        val metadata = (event.exception as? MediaItemResolverException)?.resolverError?.playbackInfoRequestMetadata
        if (metadata != null) {
            val data = buildBandwidthMetricData(metadata, true)
            dispatchBandwidthData(data, BandwidthErrorEvent(null))
        }
    }

    override fun onPlaybackInitiatedEvent(event: PlaybackStateEvent.PlaybackInitiatedEvent) {
        customerDataCustomData.setPlaybackTrigger(event.contentMetadata.playbackType.toMuxPlaybackTrigger())
    }

    /**
     * Resets per-view state and opens a new Mux view. Customer data is updated before the new
     * MuxStatsInternal is created, and the same customerData object goes to its constructor, so
     * the new session starts with that data. The push inside updateCustomerData reaches only the
     * earlier instance, if one exists.
     */
    override fun onPlaybackInfoResolutionStart(event: PlaybackStateEvent.PlaybackInfoResolutionStartEvent) {
        decoderReleaseMonitorHelper?.onPlaybackInfoResolutionStart()

        isProcessingUserInitiatedTrackChange = false
        val resiliencyConfig = FeatureConfigProvider.resiliencyConfig
        // The CMCD key becomes the "wty" metadata value only when no page type is configured; see
        // updateCustomerData.
        val autoFallbackCmcdKey = if (FeatureConfigProvider.isExoPlayerCMCDEnabled) {
            "cmcd_enabled"
        } else {
            null
        }

        contentMetadata = event.contentMetadata

        customerDataCustomData.setSelectedStream(StreamInfo.Type.PRIMARY.toString())
        customerDataCustomData.setResiliencyConfigVersion(resiliencyConfig.version)
        customerDataCustomData.setAdStrategy(BoltAdStrategyMapper.map(config.muxAppConfig.adStrategies))
        customerDataCustomData.setPlayerIndex(playerId.playerIndex.toString())
        contentMetadata?.let {
            it.getContentPlaylistIdOrNull()?.apply {
                customerDataCustomData.setContentPlaylistId(this)
            }
        }
        val mutedCustomerViewData = MuxCustomerViewData(event.sessionId)

        updateCustomerData(
            videoData = makeMuxCustomerVideoData(event.contentMetadata).toMux(),
            viewData = mutedCustomerViewData.toMux(),
            wty = autoFallbackCmcdKey,
            pauseOnAutoplay = event.autoPlay
        )

        // Any earlier MuxStats is released and the dispatcher's listeners are cleared before the
        // new instance is attached.
        muxStats?.let {
            dispatcher.listenerMap = ConcurrentHashMap()
            dispatcher.listenerSet = HashSet()
            dispatcher.removeAllListeners()
            it.release()
        }
        val stats = MuxStatsInternal(this, playerId.toString(), customerData, EventSender(), event.isPlayablePrefetched)
        stats.allowLogcatOutput(config.enableLog, true)
        muxStats = stats
        dispatcher.attach(stats)
        // The screen size is set only after muxStats is assigned, because setScreenSize does
        // nothing while it is null.
        setScreenSize(screenSize.width, screenSize.height)

        // ViewInit and ViewStart are dispatched after the new instance is attached to the
        // dispatcher.
        dispatchToMux(ViewInitEvent(null))
        dispatchToMux(ViewStartEvent(null))

        // The flag is reset after ViewStart. With autoplay, the PlayEvent goes out at once;
        // otherwise the first onPlaying sends it. In both cases dispatchPlayEvent still skips it
        // while hasError is set.
        hasInitialPlayEventBeenDispatched = false
        if (event.autoPlay) {
            dispatchInitialPlayEventIfNeeded()
        }
    }

    override fun onPlaybackInfoResolutionEnd(event: PlaybackStateEvent.PlaybackInfoResolutionEndEvent) {

        // A null playable is reported as a warning and the method returns early, so the stored
        // playable, stream info and stream-tag experiment value stay as they were.
        if (event.playable == null) {
            MuxLogger.w("Playable was null. This will prevent certain fields from being populated in Mux.")
            val errorCode = "NullPlayable"
            val errorMessage = "pir:warning::illegal.argument"
            val context = "PlaybackInfoResolution completed with a null Playable. This may cause certain fields to be empty."
            reportErrorEvent(
                CompositionLoader.Severity.ErrorSeverityWarning,
                errorCode,
                errorMessage,
                context
            )
            return
        }
        playable = event.playable

        playable?.apply {
            getStreamInfo(StreamInfo.Type.PRIMARY)?.let {
                updateStreamInfo(streamInfo = it)
            }
        }

        (playable?.extras?.get("PRIMARY_STREAM_TAG_EXPERIMENT_EXTRAS_KEY") as? String)?.let {
            updateCustomerData(fnm = it)
        }

        // A successful resolution is reported as a completed bandwidth event without error keys.
        event.playbackInfoRequestMetadata?.let {
            val data = buildBandwidthMetricData(it, false)
            dispatchBandwidthData(
                data = data,
                event = BandwidthCompletedEvent(null)
            )
        }
    }

    /**
     * Any state other than Connected ends casting and lets every event through again. Connected
     * allows a single pass for the next PauseEvent.
     */
    override fun onCastStateEvent(castState: CastSessionStateEvent) {
        isCasting = (castState is CastSessionStateEvent.Connected)
        if (isCasting) {
            pauseEventSentAfterCastStarted = false
        }
    }

    private fun updateStreamInfo(streamInfo: StreamInfo) {
        // A non-empty packaging profile on the main type marks the profile as available, which
        // changes codec handling in onVideoRendererEvent.
        isPackagingProfileAvailable = streamInfo.getPackagingProfileFromMainType().isNotEmpty()
        customerDataCustomData.setDrmEnabledFlag(streamInfo.drm.isNotNull())
        customerDataCustomData.setSelectedStream(streamInfo.type.toString())
        // The duration used is whatever the last timeline update set, or 0 before any update.
        updateCustomerData(
            videoData = makeMuxCustomerVideoData(
                contentMetadata = contentMetadata,
                streamInfo = streamInfo,
                duration = durationMillis
            ).toMux()
        )
    }

    /**
     * For resolver exceptions, builds "pir::<status>::<api code><message>", using 999 and
     * "unknown" for missing parts, and adding " - message" only when the message is non-empty.
     * With no resolver error this gives "pir::999::unknown"; because the status is then 999 with
     * no message, the cause's message is appended, for example "pir::999::unknown - timeout".
     * Other exceptions use the event's message, or ERROR_VIDEO_MSG_DEFAULT when that is empty.
     */
    private fun getErrorMessage(event: PlaybackStateEvent.ErrorEvent): String {
        return when (event.exception) {
            is MediaItemResolverException -> {
                with((event.exception as? MediaItemResolverException)?.resolverError) {
                    val statusCode = this?.httpErrorContext?.statusCode ?: DEFAULT_ERROR_CODE
                    val apiStatusCode = this?.apiErrorCode?.name?.takeIf { it.isNotNullOrEmpty() }
                        ?: "unknown"
                    val message = this?.message?.takeIf { it.isNotNullOrEmpty() }
                        ?.let { " - $it" }
                        ?: ""
                    "pir::$statusCode::$apiStatusCode$message".let {
                        if (statusCode == DEFAULT_ERROR_CODE && message.isEmpty()) {
                            "$it${event.exception.cause?.let { cause -> " - ${cause.message}" }.orEmpty()}"
                        } else {
                            it
                        }
                    }
                }
            }
            else -> {
                event.errorMessage.ifEmpty { ERROR_VIDEO_MSG_DEFAULT }
            }
        }
    }

    /**
     * Playback-info resolution errors use the classification string alone. All other errors append
     * a comma and the platform code to it.
     */
    private fun getErrorMessage(event: PlaybackStateEvent.ErrorEvent, classification: ErrorClassification): String {
        return if (isPlaybackInfoResolutionError(event.errorCode)) {
            classification.string
        } else {
            "${classification.string},${event.platformCode}"
        }
    }

    /**
     * Handled errors are reported as warnings and unhandled ones as fatal. Only fatal errors set
     * hasError and end the view in dispatchErrorEvent.
     */
    private fun reportErrorEvent(
        event: PlaybackStateEvent.ErrorEvent,
        errorCode: String,
        errorMessage: String
    ) {
        reportErrorEvent(
            severity = if (event.isHandled) CompositionLoader.Severity.ErrorSeverityWarning else CompositionLoader.Severity.ErrorSeverityFatal,
            errorCode = errorCode,
            errorMessage = errorMessage,
            context = getErrorContext(event, event.classification != null)
        )
    }

    /**
     * The "msg:" prefix is added only when the event has a classification. After it comes the HTTP
     * response body when present and non-empty, otherwise the stack trace.
     */
    private fun getErrorContext(event: PlaybackStateEvent.ErrorEvent, withErrorMessage: Boolean): String {
        val msg: String = StringBuilder().apply {
            if (withErrorMessage) {
                append("msg:")
                append(event.errorMessage)
                append(" ")
            }
            if (event.httpContext == null || event.httpContext?.responseBody.isNullOrEmpty()) {
                append("trace:")
                append(event.stackTrace)
            } else {
                append("httpBody:")
                append(event.httpContext?.responseBody)
            }
        }.toString()
        return msg
    }

    /**
     * Builds error metadata with code, message, optional context and severity, wraps it in a
     * CompositionLoader marked handled, and dispatches it. The final severity label is
     * ERROR_WARNING for warnings and ERROR_FATAL for any other severity.
     */
    private fun reportErrorEvent(severity: CompositionLoader.Severity, errorCode: String, errorMessage: String, context: String?) {
        ErrorMetadata().apply {
            put("percd", errorCode)
            put("perme", errorMessage)
            val error = CompositionLoader(this)
            context?.let { put("percz", it) }
            put("persy", "$severity")
            error.handled = true
            put(
                "persy",
                if (severity == CompositionLoader.Severity.ErrorSeverityWarning) {
                    ERROR_WARNING
                } else {
                    ERROR_FATAL
                }
            )
            dispatchErrorEvent(error)
        }
    }

    /**
     * When the previous range was also an ad, the previous ad is ended. Coming from content
     * instead closes rebuffering and sends a PauseEvent and an AdBreakStart. AdPlay follows either
     * way, and the ad playing event follows only if the player is currently playing.
     */
    private fun onAdRange(range: Range, playheadData: PlayheadData) {
        onPlayHeadDataReceived(playheadData)
        if (wasAdPlaying()) {
            dispatchAdEndedEvent()
        } else {
            dispatchAdBreakStartSequence()
        }
        dispatchAdPlayEvent()
        if (isPlayerInPlayingState()) {
            dispatchAdPlayingEvent()
        }
    }

    /**
     * Moving from an ad to a chapter ends the ad and the ad break (an EventBatchMapper event) and
     * resumes content play events. A change from one chapter to another only updates the playhead.
     */
    private fun onChapter(range: ChapterRange, playheadData: PlayheadData) {
        if (wasAdPlaying()) {
            dispatchAdEndedEvent()
            dispatchAdBreakEndEvent()
            dispatchPlayEventForContentPlayback()
        }

        onPlayHeadDataReceived(playheadData)
    }

    private fun wasAdPlaying() = previousRange?.let { it.parent is AdBreakRange } ?: false

    private fun isAdPlaying() = currentRange?.let { it.parent is AdBreakRange } ?: false

    private fun isPlayerInPlayingState() = currentPlayerState is PlaybackStateEvent.PlayingEvent

    /**
     * Buffering counts only when it interrupts content playback: the state before was playing, no
     * ad is current, and no user track change or listening mode transition is in progress.
     * Buffering after a seek, at startup or while paused is therefore not reported, because the
     * earlier state was not PlayingEvent.
     */
    private fun shouldReportBufferingStartEvent() =
        previousPlayerState is PlaybackStateEvent.PlayingEvent && !isAdPlaying() &&
            !isProcessingUserInitiatedTrackChange && !isListeningModeTransitionInProgress

    private fun onBufferEnd() {
        if (rebuffering) {
            dispatchToMux(BufferEndEvent(null))
            rebuffering = false
        }
    }

    private fun reportBufferingStartEvent() {
        rebuffering = true
        dispatchToMux(BufferStartEvent(null))
    }

    /**
     * Returns early when the current range is an ad. PlayEvent is sent only for the four listed
     * states, while PlayingEvent is attempted in every case that gets past the early return.
     */
    private fun dispatchPlayEventForContentPlayback() {
        if (isAdPlaying()) return

        when (currentPlayerState) {
            is PlaybackStateEvent.BufferingEndEvent, is PlaybackStateEvent.SeekEndEvent,
            is PlaybackStateEvent.PausedEvent, is PlaybackStateEvent.PlayingEvent -> {
                dispatchPlayEvent()
            }
            else -> {} // Nothing to dispatch.
        }
        dispatchPlayingEvent()
    }

    /**
     * Nothing is sent after a fatal error until a dispatchPlayingEvent call clears hasError.
     */
    private fun dispatchPlayEvent() {
        if (!hasError) {
            dispatchToMux(PlayEvent(null))
        }
    }

    /**
     * hasError is cleared even when an ad range is current and no PlayingEvent is sent.
     */
    private fun dispatchPlayingEvent() {
        hasError = false
        if (!isAdPlaying()) {
            onBufferEnd()
            dispatchToMux(PlayingEvent(null))
        }
    }

    private fun dispatchAdBreakEndEvent() {
        dispatchToMux(EventBatchMapper(null))
    }

    /**
     * Closes any rebuffering, then pauses content before the ad break starts.
     */
    private fun dispatchAdBreakStartSequence() {
        onBufferEnd()
        dispatchToMux(PauseEvent(null))
        dispatchAdBreakStartEvent()
    }

    private fun dispatchAdPlayEvent() {
        dispatchToMux(AdPlayEvent(null))
    }

    private fun dispatchAdPauseEvent() {
        dispatchToMux(AdPauseEvent(null))
    }

    private fun dispatchAdPlayingEvent() {
        dispatchToMux(StreamSegmentReducer(null))
    }

    private fun dispatchAdEndedEvent() {
        dispatchToMux(AdEndedEvent(null))
    }

    private fun dispatchAdBreakStartEvent() {
        dispatchToMux(AdBreakStartEvent(null))
    }

    private fun setScreenSize(width: Int, height: Int) {
        muxStats?.setScreenSize(width, height)
    }

    /**
     * Only non-null arguments replace their part of customerData, while custom data is always
     * reassigned. The "wty" key is written only when neither a page type string nor a page type
     * enum is configured. While muxStats is null, nothing is pushed, but customerData still
     * collects the changes.
     */
    private fun updateCustomerData(
        videoData: ChapterProgressFunction? = null,
        viewData: ProcessStepFunction? = null,
        fnm: String? = null,
        wty: String? = null,
        pauseOnAutoplay: Boolean? = null
    ) {
        videoData?.let { customerData.videoData = it }
        viewData?.let { customerData.viewData = it }
        fnm?.let { customerData.metadata.put("fnm", it) }
        if (wty != null && config.customerPlayerData.muxPageType.isEmpty() && config.customerPlayerData.muxPageTypeEnum == PageType.UNSET) {
            customerData.metadata.put("wty", wty)
        }
        pauseOnAutoplay?.let { customerData.metadata.put("pauon", it.toString()) }
        customerData.customData = customerDataCustomData

        muxStats?.setCustomerData(customerData)
    }

    /**
     * Every playhead update sends a TimeUpdateEvent, so progress, state and timeline callbacks
     * each produce one.
     */
    private fun updateStreamPosition(streamTimeValue: Long) {
        playHeadPositionMillis = streamTimeValue
        dispatchTimeUpdateEvent()
    }

    private fun dispatchTimeUpdateEvent() {
        dispatchToMux(TimeUpdateEvent(null))
    }

    private fun dispatchViewEndEvent() {
        MuxLogger.d("dispatch ViewEndEvent")
        dispatchToMux(ViewEndEvent(null))
    }

    /**
     * Every tracker event passes through here. When not casting, every event is dispatched. While
     * casting, only a PauseEvent passes, and only if none has passed since the cast connected;
     * letting it pass sets the flag, so later PauseEvents are dropped too.
     */
    private fun dispatchToMux(event: MuxEvent) {
        if (shouldDispatchEvent(event)) {
            dispatcher.dispatch(event)
            if (shouldUpdatePauseEventFlag(event)) {
                pauseEventSentAfterCastStarted = true
            }
        }
    }

    private fun shouldDispatchEvent(event: MuxEvent): Boolean {
        // && binds tighter than ||, so this reads !isCasting || (!pauseEventSentAfterCastStarted
        // && event is PauseEvent).
        return !isCasting || !pauseEventSentAfterCastStarted && event is PauseEvent
    }

    private fun shouldUpdatePauseEventFlag(event: MuxEvent): Boolean {
        return isCasting && !pauseEventSentAfterCastStarted && event is PauseEvent
    }

    private fun dispatchBandwidthData(data: BandwidthData, event: BandwidthEvent) {
        // The data is attached to the event before dispatch. For network loads, the same object
        // also stays in networkRequestEventData until the load concludes.
        event.data = data
        dispatchToMux(event)
    }

    private fun dispatchErrorEvent(event: CompositionLoader) {
        MuxLogger.d("dispatch ErrorEvent ${event.metadata["percd"]} ${event.metadata["perme"]}")
        dispatchToMux(event)
        // A fatal error sets hasError and ends the view right after the error event, while a
        // warning leaves the view open.
        if (event.severity() == CompositionLoader.Severity.ErrorSeverityFatal) {
            hasError = true
            dispatchViewEndEvent()
        }
    }

    private fun buildBandwidthMetricData(metadata: PlaybackInfoRequestMetadata, shouldReportErrors: Boolean): BandwidthData {
        // A malformed or missing URL is logged and the host key is left out; the other keys are
        // still written.
        val host = try {
            URL(metadata.url).host
        } catch (e: Exception) {
            Log.w("MuxTracker", "Failed to extract host from URL: ${metadata.url}", e)
            null
        }

        return BandwidthData().apply {
            // The same start time fills both start keys, and the end time fills the end key.
            put("qst", metadata.startTimeMs.toString())
            put("qrpst", metadata.startTimeMs.toString())
            put("qrpen", metadata.endTimeMs.toString())
            put("qty", "pir") // playback info request
            host?.let { put("qhn", it) }
            metadata.url?.let { put("qur", it) }
            putHeaders(metadata.responseHeaders?.let { parseNetworkRequestResponseHeaders(it) })
            metadata.id?.let { put("qid", it) }
            // Error keys are added only for failed resolutions:
            // dispatchPlaybackInfoRequestFailedIfRequired passes true, and resolution end passes
            // false.
            if (shouldReportErrors) {
                metadata.error?.let { put("qer", it) }
                metadata.errorMessage?.let { put("qerte", it) }
                metadata.errorCode?.let { put("qercd", it.toString()) }
            }
        }
    }

    /**
     * The stored type is updated even when no content metadata exists, so the strategy is
     * recomputed only on a later change of type. When metadata exists, the new strategy is pushed
     * to MuxStats through updateCustomerData.
     */
    private fun updateExperimentStrategyForHttpDataSourceIfRequired(activeHttpDataSource: HTTPDataSourceType?) {
        // Only update the active config if different to the active one.
        if (currentHttpDataSourceType == activeHttpDataSource) {
            return
        }
        currentHttpDataSourceType = activeHttpDataSource
        contentMetadata?.initialStreamMode?.let {
            customerDataCustomData.setExperimentStrategy(getExperimentStrategy(it))
            updateCustomerData()
        }
    }

    /**
     * Joins seven or eight fragments with commas in a fixed order; the decoder reinit fragment
     * appears only when that report is disabled. For example, take the timeline manager on,
     * mediaMelonPluginEnabled false, custom load control off, hybrid ABR named "x", an OkHttp
     * source with config "y", decoder reinit reporting enabled, CDN fallback on and general reload
     * off. The result is "tlm,nmmcsi,ncustom-lc,abr-h-x,ns-ok-y,rcdnfe,rgrd".
     */
    private fun getExperimentStrategy(streamMode: StreamMode): String {
        val configList = ArrayList<String>()
        configList.add(getTlmConfigValue())
        configList.add(getMediaMelonEnabledValue())
        configList.add(getCustomLoadControlValue())
        configList.add(getAbrConfigValue(streamMode))
        configList.add(getNetworkStackConfig())
        getDecoderReinitBufferingStrategy()?.let { configList.add(it) }
        configList.add(getCdnFallbackConfigValue())
        configList.add(getGeneralReloadConfigValue())

        return configList.joinToString(",")
    }

    private fun getTlmConfigValue(): String = if (FeatureConfigProvider.isTimelineManagerEnabled) {
        TLM_CONFIG_VALUE
    } else {
        NON_TLM_CONFIG_VALUE
    }

    private fun getMediaMelonEnabledValue(): String = if (FeatureConfigProvider.mediaMelonPluginEnabled) {
        MMCSI_EXPERIMENT_STRATEGY_VALUE
    } else {
        NON_MMCSI_EXPERIMENT_STRATEGY_VALUE
    }

    private fun getCustomLoadControlValue(): String = if (FeatureConfigProvider.isCustomPlayerLoadControlEnabled) {
        CUSTOM_LOAD_CONTROL_CONFIG_VALUE
    } else {
        NON_CUSTOM_LOAD_CONTROL_CONFIG_VALUE
    }

    private fun getGeneralReloadConfigValue(): String = if (FeatureConfigProvider.generalReloadConfig.enabled) {
        GENERAL_RELOAD_ENABLED_VALUE
    } else {
        GENERAL_RELOAD_DISABLED_VALUE
    }

    private fun getAbrConfigValue(streamMode: StreamMode): String {
        // This local config shadows the constructor's config inside this method.
        val config = FeatureConfigProvider.getABRConfig(streamMode)

        val abrPart = when (config.abrType) {
            ABRType.BANDWIDTH -> BANDWIDTH_BASED_ABR_EXPERIMENT_STRATEGY_VALUE
            ABRType.HYBRID -> HYBRID_BASED_ABR_EXPERIMENT_STRATEGY_VALUE
        }

        return "$abrPart-${config.configName}"
    }

    private fun getNetworkStackConfig(): String {
        // A null or unlisted data source type yields "ns-uk".
        val networkStackPrefix = when (currentHttpDataSourceType) {
            HTTPDataSourceType.OKHTTP -> "ns-ok"
            HTTPDataSourceType.CRONET -> "ns-cr"
            HTTPDataSourceType.HTTP_URL_CONNECTION -> "ns-uc"
            HTTPDataSourceType.HTTP_ENGINE -> "ns-he"
            else -> "ns-uk"
        }

        return "$networkStackPrefix-${FeatureConfigProvider.networkConfig.httpDataSourceConfig}"
    }

    private fun getCdnFallbackConfigValue(): String =
        if (FeatureConfigProvider.cdnFallbackConfig.enabled) {
            CDN_FALLBACK_ENABLED_VALUE
        } else {
            CDN_FALLBACK_DISABLED_VALUE
        }

    /**
     * Returns null, leaving the fragment out, when the report is enabled. The disabled value is
     * added to the strategy only when the report is off.
     */
    private fun getDecoderReinitBufferingStrategy(): String? = if (FeatureConfigProvider.decoderReinitBufferingReportConfig.enabled) {
        null
    } else {
        DECODER_REINIT_BUFFERING_REPORT_DISABLED_VALUE
    }
}

/*
 * Turns media3 player and analytics callbacks into the player's own events on the EventBus and
 * state changes in PlayerStateManager. Network loads are reported as started, canceled, completed
 * and failed events. Failed loads are kept in a list so that a later onPlayerError can be matched
 * to the failed load through its cause; a completed load or a stopped playback clears that list.
 * onPlayerPrepare has to run before the first-frame, error and timeline handlers, because it sets
 * the lateinit currentStreamInfo they read and resets the per-session first-frame flag. Player
 * errors go through an optional network reachability check, then the ErrorRecoveryHandler, then
 * the state manager; timeline changes become Timeline objects emitted through
 * TimelineUpdateEventGenerator, and track changes go out on a BehaviorSubject.
 */
package com.veltavo.player.exoplayer

import android.os.SystemClock
import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.PlayheadDataProvider
import com.veltavo.player.common.core.AudioCodec
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.core.VideoCodec
import com.veltavo.player.common.events.AudioRendererEvent
import com.veltavo.player.common.events.ContentDurationUpdatedEvent
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.NetworkRequestEvent
import com.veltavo.player.common.events.PlaybackSessionInvalidatedReason
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.VideoRendererEvent
import com.veltavo.player.common.models.DynamicRangeType
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.common.models.ExpirationReason
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.veltavo.player.common.utils.NetworkErrors
import com.veltavo.player.common.utils.PlayerErrorType
import com.veltavo.player.config.PlayerInternalConfigManager
import com.veltavo.player.datasource.HTTPDataSourceType
import com.veltavo.player.errors.ErrorClassificationBuilder
import com.veltavo.player.errors.exceptionToErrorEventMapper
import com.veltavo.player.errors.mapDataTypeToNetworkRequestDataType
import com.veltavo.player.errors.mapTrackTypeToNetworkRequestTrackType
import com.veltavo.player.errors.recovery.ErrorRecoveryHandler
import com.veltavo.player.errors.recovery.isRecoverable
import com.veltavo.player.errors.warnings.UnknownCodecWarning
import com.veltavo.player.events.EventBus
import com.veltavo.player.events.state.PlayerStateManager
import com.veltavo.player.exoplayer.mappers.CodecMapper
import com.veltavo.player.exoplayer.mappers.ExoPlayerStateMapper
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.instrumentation.InstrumentedComponent
import com.veltavo.player.legacy.adtech.TimelineUpdateEventGenerator
import com.veltavo.player.networkstatusmonitor.ConnectToServerRequestFailureException
import com.veltavo.player.networkstatusmonitor.hasNetworkConnectionAndCanConnectToServer
import com.veltavo.player.timeline.PlayerTimeConversionUtil
import com.veltavo.player.timeline.PlayerTimelineAdUtil
import com.veltavo.player.utils.ContentMetadataProvider
import com.veltavo.player.utils.DefaultTimestampProvider
import com.veltavo.player.utils.FrameDropTracker
import com.veltavo.player.utils.PlayerTimeUtilities
import com.veltavo.player.utils.ThreadUtils
import com.veltavo.player.utils.VideoRenditionChangeEventHelper
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import java.io.IOException
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.common.Timeline as f0_2
import androidx.media3.common.VideoSize
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player as z_2
import androidx.media3.exoplayer.analytics.AnalyticsListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Serves as both an analytics listener and a Player.Listener, so it receives load, decoder and
 * format callbacks as well as state, timeline and error callbacks. isOfflinePlayback turns off the
 * network reachability check in onPlayerError.
 */
class ExoPlayerEventHandler(
    override val playerId: PlayerId,
    private val errorRecoveryHandler: ErrorRecoveryHandler,
    private val eventBus: EventBus,
    private val playerStateManager: PlayerStateManager,
    private val timelineUpdateEventGenerator: TimelineUpdateEventGenerator,
    private val playerTimeConversionUtil: PlayerTimeConversionUtil,
    private val playerTimelineAdUtil: PlayerTimelineAdUtil,
    exoPlayerAnalyticsListenerRegistry: ExoPlayerAnalyticsListenerRegistry,
    private val videoRenditionChangeEventHelper: VideoRenditionChangeEventHelper,
    private val contentMetadataProvider: ContentMetadataProvider,
    private val frameDropTracker: FrameDropTracker,
    private val loadableInstrumentationListener: LoadableInstrumentationListener,
    private val isOfflinePlayback: Boolean,
) : ExoPlayerAnalyticsListener(), z_2.Listener, InstrumentedComponent, PlayerLifecycleObserver,
    ExoPlayerTrackReporterContract {

    private val logTag = this::class.java.simpleName
    /**
     * Holds every LoadErrorEvent published since the last completed load or stop.
     * getLoadErrorEvent searches this list by the PlaybackException's cause. The list grows with
     * each load error until onLoadCompleted or onPlaybackStopped clears it.
     */
    private var loadErrorEvents: MutableList<NetworkRequestEvent.LoadErrorEvent> = ArrayList()

    /**
     * Network status subscriptions created in onPlayerError are added here. compositeDisposable
     * exposes the same instance for the interface it overrides.
     */
    private val disposables = CompositeDisposable()

    override val compositeDisposable: CompositeDisposable
        get() = disposables

    /**
     * Ensures FirstFrameRenderEvent is published only once per prepare. While it is false,
     * emitError fails the "engine" instrumentation flow. onPlayerPrepare resets it.
     */
    private var firstFrameRenderedInSession = false
    /**
     * Read by the first-frame check, onPlayerError, emitError and onTimelineChanged. Reading it
     * before onPlayerPrepare has set it throws UninitializedPropertyAccessException.
     */
    private lateinit var currentStreamInfo: StreamInfo
    /**
     * When this is null, onTimelineChanged treats the duration as 0 and the window start as 0, and
     * publishes no ContentDurationUpdatedEvent.
     */
    private var durationProvider: PlaybackDurationProvider? = null
    /**
     * Set in onPlayerPrepare and attached to every LoadStartedEvent; it is null for loads reported
     * before the first prepare.
     */
    private var httpDataSourceType: HTTPDataSourceType? = null
    /**
     * Holds the last decoder name from onVideoDecoderInitialized and is attached to
     * VideoCodecChangeEvent. It stays null if a video format change arrives before any decoder has
     * been initialized.
     */
    private var videoDecoderName: String? = null

    /**
     * Registration happens in the constructor, so the registry holds this handler before
     * onPlayerPrepare has set currentStreamInfo.
     */
    init {
        exoPlayerAnalyticsListenerRegistry.register(this)
    }

    /**
     * A BehaviorSubject replays the latest TracksChangedEvent to each new subscriber. It has no
     * value until the first tracks change reaches onEvents.
     */
    private val tracksChangedPublisher: io.reactivex.rxjava3.subjects.BehaviorSubject<ExoPlayerTrackReporterContract.TracksChangedEvent> =
        io.reactivex.rxjava3.subjects.BehaviorSubject.create()
    override val tracksChangedObservable: Observable<ExoPlayerTrackReporterContract.TracksChangedEvent> =
        tracksChangedPublisher

    fun setDurationProvider(playbackDurationProvider: PlaybackDurationProvider) {
        this.durationProvider = playbackDurationProvider
    }

    fun setPlayheadDataProvider(playheadDataProvider: PlayheadDataProvider) {
        playerStateManager.setPlayheadDataProvider(playheadDataProvider)
    }

    fun hasPlaybackStarted(): Boolean {
        return playerStateManager.hasPlaybackStarted()
    }

    /**
     * Only records a SeekStartEvent in the state manager; moving the player itself is not done
     * here.
     */
    fun setSeeking(
        intendedSeekPosition: StreamTime,
        playheadData: PlayheadData,
        seekInitiator: SeekInitiator
    ) {
        playerStateManager.set(
            PlaybackStateEvent.SeekStartEvent(
                intendedSeekPosition,
                playheadData,
                seekInitiator
            )
        )
    }

    /**
     * realtimeMs is on the elapsedRealtime clock, so the event's age is measured on that clock and
     * then subtracted from wall-clock now. Example: elapsedRealtime 50,000 and event 49,800 give
     * an age of 200; with now at 10,000,000 the result is 9,999,800.
     */
    private fun convertElapsedRealtimeToEpochTimeMs(realTimeMs: Long): Long {
        val elapsedRealTimeMs =
            SystemClock.elapsedRealtime() - realTimeMs
        return DefaultTimestampProvider.getNowMs() - elapsedRealTimeMs
    }

    /**
     * Called both from onRenderedFirstFrame and when the state becomes ready, and whichever comes
     * first publishes the event. It completes the "engine" flow that onPlayerPrepare started.
     */
    private fun checkAndPublishFirstFrameRenderEvent() {
        if (!firstFrameRenderedInSession) {
            instrumentationMonitor?.completeFlow("engine")
            eventBus.publishEvent(
                PlaybackStateEvent.FirstFrameRenderEvent(
                    currentStreamInfo
                )
            )
            firstFrameRenderedInSession = true
        }
    }

    /**
     * Branch order decides the result. A Dolby Vision manifest MIME type wins over any color info.
     * The SDR transfer is checked before the HDR test, so a format with SDR transfer and
     * hdrStaticInfo yields SDR. A null colorInfo fails every color branch and falls through to the
     * metadata value.
     */
    private fun getDynamicRangeType(
        format: androidx.media3.common.Format,
        extendedFormatMetadata: ExtendedFormatMetadata,
    ): DynamicRangeType {
                val colorInfo = format.colorInfo
        return when {
            extendedFormatMetadata.manifestMimeType == "video/dolby-vision" -> {
                DynamicRangeType.DOLBY_VISION
            }

            // BT.2020 color space with HLG transfer
            colorInfo?.colorSpace == 6 && colorInfo?.colorTransfer == 7 -> {
                DynamicRangeType.HLG
            }

            // SDR transfer
            colorInfo?.colorTransfer == 3 -> {
                DynamicRangeType.SDR
            }

            // ST 2084 transfer with BT.2020 color space, or HDR static info present
            colorInfo?.colorTransfer == 6 && colorInfo?.colorSpace == 6 ||
                    colorInfo?.hdrStaticInfo != null -> {
                DynamicRangeType.HDR
            }

            // Reached only when no color-info rule matched, so an unknown metadata type is
            // reported as SDR. Example: colorInfo null and metadata UNKNOWN give SDR, while
            // metadata HDR gives HDR.
            extendedFormatMetadata.dynamicRangeType == DynamicRangeType.UNKNOWN -> {
                DynamicRangeType.SDR
            }

            else -> {
                extendedFormatMetadata.dynamicRangeType
            }
        }
    }

    /**
     * Width and height are sent as 0 when the load has no trackFormat. The host is passed as is
     * and may be null for a URI without one.
     */
    override fun onLoadStarted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        eventBus.publishEvent(
            NetworkRequestEvent.LoadStartedEvent(
                convertElapsedRealtimeToEpochTimeMs(eventTime.realtimeMs),
                loadEventInfo.loadTaskId,
                mapDataTypeToNetworkRequestDataType(mediaLoadData.dataType),
                mapTrackTypeToNetworkRequestTrackType(mediaLoadData.trackType),
                loadEventInfo.uri.host,
                loadEventInfo.uri.toString(),
                mediaLoadData.trackFormat?.width ?: 0,
                mediaLoadData.trackFormat?.height ?: 0,
                mediaLoadData.mediaStartTimeMs,
                mediaLoadData.mediaEndTimeMs,
                httpDataSourceType,
            )
        )
    }

    /**
     * The instrumentation listener is told about the cancellation before the bus event is
     * published.
     */
    override fun onLoadCanceled(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        loadableInstrumentationListener.onLoadEnded(
            LoadableInstrumentationHelper.EndState.CANCELLED, loadEventInfo, mediaLoadData,
            eventTime.realtimeMs
        )

        eventBus.publishEvent(
            NetworkRequestEvent.LoadCanceledEvent(
                convertElapsedRealtimeToEpochTimeMs(eventTime.realtimeMs),
                loadTaskId = loadEventInfo.loadTaskId,
                dataType = mapDataTypeToNetworkRequestDataType(mediaLoadData.dataType),
                trackType = mapTrackTypeToNetworkRequestTrackType(mediaLoadData.trackType),
                hostName = loadEventInfo.uri.host,
                responseHeaders = loadEventInfo.responseHeaders
            )
        )
    }

    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        loadableInstrumentationListener.onLoadEnded(
            LoadableInstrumentationHelper.EndState.SUCCESS, loadEventInfo, mediaLoadData,
            eventTime.realtimeMs
        )
        // A successful load discards earlier load errors, so a later player error can no longer be
        // matched to them and goes to the mapper with a null load event.
        loadErrorEvents.clear()
        eventBus.publishEvent(
            NetworkRequestEvent.LoadCompletedEvent(
                convertElapsedRealtimeToEpochTimeMs(eventTime.realtimeMs),
                loadTaskId = loadEventInfo.loadTaskId,
                bytesLoaded = loadEventInfo.bytesLoaded,
                bitrate = mediaLoadData.trackFormat?.bitrate,
                responseHeaders = loadEventInfo.responseHeaders,
                trackType = mapTrackTypeToNetworkRequestTrackType(mediaLoadData.trackType)
            )
        )
    }

    /**
     * Reports the failure to instrumentation, builds a LoadErrorEvent with cleaned response
     * headers, remembers it for onPlayerError and publishes it.
     */
    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean,
    ) {
        loadableInstrumentationListener.onLoadEnded(
            LoadableInstrumentationHelper.EndState.FAILED, loadEventInfo, mediaLoadData,
            eventTime.realtimeMs, error
        )
        // When the load info has no headers but the error is InvalidResponseCodeException the error's own headers are used
        // instead.
        val responseHeaders = if (loadEventInfo.responseHeaders.isEmpty()
            && error is InvalidResponseCodeException
        ) {
            // The HTTP error carries the response headers itself
            error.headerFields
        } else {
            loadEventInfo.responseHeaders
        }
        // The headers are copied into a new HashMap, and the null key, which HTTP header maps can
        // carry for the status line, is removed from the copy; the source map is left unchanged.
        val responseHeadersAlt = HashMap(responseHeaders!!)
        responseHeadersAlt.remove(null)
        val loadErrorEvent = NetworkRequestEvent.LoadErrorEvent(
            convertElapsedRealtimeToEpochTimeMs(eventTime.realtimeMs),
            loadTaskId = loadEventInfo.loadTaskId,
            dataType = mapDataTypeToNetworkRequestDataType(mediaLoadData.dataType),
            trackType = mapTrackTypeToNetworkRequestTrackType(mediaLoadData.trackType),
            hostName = loadEventInfo.uri.host,
            responseHeaders = responseHeadersAlt,
            error = error
        )
        // Stored before it is published, so that a player error raised with this IOException as
        // its cause can find it.
        loadErrorEvents.add(loadErrorEvent)
        eventBus.publishEvent(
            loadErrorEvent
        )
    }

    /**
     * Posts the event to the main thread after LOAD_CONCLUDED_EVENT_DELAY_MS, which is 10 ms, so
     * it is published after this method has returned.
     */
    override fun onLoadConcluded(loadTaskId: Long) {
        // Published on the main thread after a short delay
        ThreadUtils.runOnMainThread(LOAD_CONCLUDED_EVENT_DELAY_MS) {
            eventBus.publishEvent(
                NetworkRequestEvent.LoadConcludedEvent(loadTaskId)
            )
        }
    }

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        super.onVideoDecoderInitialized(
            eventTime,
            decoderName,
            initializedTimestampMs,
            initializationDurationMs
        )
        // Stored before the event is published, so that later video codec change events carry this
        // decoder's name.
        videoDecoderName = decoderName
        videoRenditionChangeEventHelper.onVideoDecoderInitialized(decoderName)
        eventBus.publishEvent(
            VideoRendererEvent.VideoDecoderStateChangeEvent(
                VideoRendererEvent.VideoDecoderStateChangeEvent.State.INITIALIZED,
                decoderName
            )
        )
    }

    override fun onVideoDecoderReleased(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String
    ) {
        super.onVideoDecoderReleased(eventTime, decoderName)
        eventBus.publishEvent(
            VideoRendererEvent.VideoDecoderStateChangeEvent(
                VideoRendererEvent.VideoDecoderStateChangeEvent.State.RELEASED,
                decoderName
            )
        )
    }

    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        super.onAudioDecoderInitialized(
            eventTime,
            decoderName,
            initializedTimestampMs,
            initializationDurationMs
        )
        eventBus.publishEvent(
            AudioRendererEvent.AudioDecoderStateChangeEvent(
                AudioRendererEvent.AudioDecoderStateChangeEvent.State.INITIALIZED,
                decoderName
            )
        )
    }

    override fun onAudioDecoderReleased(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String
    ) {
        super.onAudioDecoderReleased(eventTime, decoderName)
        eventBus.publishEvent(
            AudioRendererEvent.AudioDecoderStateChangeEvent(
                AudioRendererEvent.AudioDecoderStateChangeEvent.State.RELEASED,
                decoderName
            )
        )
    }

    /**
     * The bitrate is published for every audio format, but codec events are published only when
     * format.codecs is not null.
     */
    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: androidx.media3.common.Format,
        decoderReuseEvaluation: androidx.media3.exoplayer.DecoderReuseEvaluation?
    ) {
        eventBus.publishEvent(
            AudioRendererEvent.AudioBitrateChangeEvent(
                format.bitrate
            )
        )
        format.codecs?.let { codecs ->
            val mappedCodec = CodecMapper.mapAudioCodec(format)
            eventBus.publishEvent(
                AudioRendererEvent.AudioCodecChangeEvent(
                    codecs,
                    mappedCodec
                )
            )

            // An unmapped codec is published straight to the bus as a handled ErrorEvent with code
            // 0. It does not pass through emitError, so no recovery evaluation or state change
            // follows.
            if (mappedCodec == AudioCodec.UNKNOWN) {
                val warning = UnknownCodecWarning(
                    "Mapping unknown audio codec, Received codec:$codecs, sampleMimeType:${format.sampleMimeType}"
                )
                eventBus.publishEvent(
                    PlaybackStateEvent.ErrorEvent(
                        0,
                        warning,
                        isHandled = true,
                        retryInfo = ErrorRetryInfo(retryType = ErrorRetryType.INTERNAL_RETRY),
                    )
                )
            }
        }
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: androidx.media3.common.Format,
        decoderReuseEvaluation: androidx.media3.exoplayer.DecoderReuseEvaluation?
    ) {
        // Frame rate and bitrate are published for every video format, before the codec check and
        // before the dynamic range is worked out.
        eventBus.publishEvent(VideoRendererEvent.VideoFrameRateChangeEvent(format.frameRate))
        eventBus.publishEvent(
            VideoRendererEvent.VideoBitrateChangeEvent(
                format.bitrate
            )
        )
        format.codecs?.let { codecs ->
            val mappedCodec = CodecMapper.mapVideoCodec(format)
            eventBus.publishEvent(
                VideoRendererEvent.VideoCodecChangeEvent(
                    codecs,
                    mappedCodec,
                    videoDecoderName,
                )
            )

            if (mappedCodec == VideoCodec.UNKNOWN) {
                val warning = UnknownCodecWarning(
                    "Mapping unknown video codec, Received codec:$codecs, sampleMimeType:${format.sampleMimeType}"
                )
                eventBus.publishEvent(
                    PlaybackStateEvent.ErrorEvent(
                        0,
                        warning,
                        isHandled = true,
                        retryInfo = ErrorRetryInfo(retryType = ErrorRetryType.INTERNAL_RETRY),
                    )
                )
            }
        }
        val extendedFormatMetadata = format.getExtendedFormatMetadata()
        // When the format has no extended metadata, an empty ExtendedFormatMetadata is used
        // instead, so the color info and that default decide the range.
        val dynamicRangeType = getDynamicRangeType(
            format,
            extendedFormatMetadata ?: ExtendedFormatMetadata()
        )
        eventBus.publishEvent(
            VideoRendererEvent.VideoDynamicRangeChangeEvent(dynamicRangeType)
        )
        // A null codecs string is passed to the rendition helper as an empty string.
        videoRenditionChangeEventHelper.onVideoInputFormatChanged(
            format.width,
            format.height,
            format.frameRate,
            format.bitrate,
            format.codecs ?: "",
            dynamicRangeType,
        )
    }

    /**
     * Every rendered first frame publishes VideoRenderingRestoredEvent, but FirstFrameRenderEvent
     * is published only once per prepare.
     */
    override fun onRenderedFirstFrame(
        eventTime: AnalyticsListener.EventTime,
        output: Any,
        renderTimeMs: Long
    ) {
        checkAndPublishFirstFrameRenderEvent()
        eventBus.publishEvent(
            VideoRendererEvent.VideoRenderingRestoredEvent()
        )
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        PLogger.d("onPlayerStateChanged $playWhenReady $playbackState")
        // 1: idle, 3: ready
        if (playbackState != 1) {
            if (playbackState == 3) {
                checkAndPublishFirstFrameRenderEvent()
            }
            playerStateManager.set(ExoPlayerStateMapper(playbackState, playWhenReady).map())
        }
    }

    /**
     * Maps the exception to an ErrorEvent, using the stored load error whose IOException is its
     * cause. A license that expired or whose renewal was canceled, with entitlement as the
     * stream's expiration reason, ends in a session-invalidated event and no error event. Network
     * errors during online playback are emitted only after an asynchronous reachability check,
     * which is observed on the main thread. All other errors are emitted at once.
     */
    override fun onPlayerError(error: PlaybackException) {
        PLogger.e(logTag, "onPlayerError $error")

        val errorEvent = exceptionToErrorEventMapper(error, getLoadErrorEvent(error))

        if (errorEvent.errorCode == PlayerErrorType.DrmError.LicenseExpired.errorCode ||
            errorEvent.errorCode == PlayerErrorType.DrmError.LicenseRenewalCanceled.errorCode
        ) {
            if (currentStreamInfo.drm?.expirationReason == ExpirationReason.ENTITLEMENT) {
                eventBus.publishEvent(
                    PlaybackStateEvent.PlaybackSessionInvalidatedEvent(
                        PlaybackSessionInvalidatedReason.ENTITLEMENTS_EXPIRED
                    )
                )
                PLogger.i(
                    logTag,
                    "Player drm error with error code ${errorEvent.errorCode} and playback session invalidated."
                )
                return
            }
        }

        if (!isOfflinePlayback && NetworkErrors.isNetworkError(errorEvent.errorCode)) {
            val disposable = PlayerGlobalScope.networkStatusMonitor
                .hasNetworkConnectionAndCanConnectToServer()
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { isConnectedToNetwork ->
                        emitError(errorEvent, isConnectedToNetwork)
                    },
                    { exception ->
                        PLogger.w(
                            LOG_TAG,
                            "Unable to detect network connection status"
                        )
                        // This failure produces two emissions: first a handled ErrorEvent that
                        // carries the exception, with the classification's numeric code or else
                        // the error code, and then the original error with the exception's
                        // didConnectToServer flag.
                        if (exception is ConnectToServerRequestFailureException) {
                            emitError(
                                PlaybackStateEvent.ErrorEvent(
                                    errorEvent.classification?.numeric
                                        ?: errorEvent.errorCode,
                                    exception,
                                    stackTrace = (exception.cause ?: exception).stackTraceToString(),
                                    isHandled = true,
                                )
                            )
                            emitError(errorEvent, exception.didConnectToServer)
                        } else {
                            emitError(errorEvent)
                        }
                    }
                )
            (disposable).addTo(disposables)
        } else {
            // Offline playback and non-network errors skip the reachability check, so no
            // connectivity flag is passed.
            emitError(errorEvent)
        }
    }

    /**
     * A null connectivity value means unknown and keeps the event as it is. Only an explicit false
     * swaps in code 39998 and the connectivity-lost classification; true also keeps the event. The
     * current stream is attached before recovery is evaluated.
     */
    private fun emitError(
        errorEventState: PlaybackStateEvent.ErrorEvent,
        isConnectedToNetwork: Boolean? = null
    ) {
        val errorEvent =
            if (isConnectedToNetwork != null && !isConnectedToNetwork) {
                // Reported as a lost connection
                errorEventState.copy(
                    errorCode = 39998,
                    classification = ErrorClassificationBuilder.buildConnectivityLost()
                )
            } else {
                errorEventState
            }

        var errorEventWithStream = errorEvent.copy(streamInfo = currentStreamInfo)

        var recoveryResult: ErrorRecoveryHandler.ErrorRecoveryEvaluation? = null
        // Recovery is evaluated only while playback has not ended, and the event it returns
        // replaces the one built here. After the end, recoveryResult stays null.
        if (!playerStateManager.isPlaybackEnded) {
            recoveryResult = errorRecoveryHandler.evaluateRecovery(errorEventWithStream)
            errorEventWithStream = recoveryResult.errorEvent
        }

        // Need to validate whether first frame rendered is true.
        // If the playback remains in the prepare stage and a failure occurs, signal the first frame render's failure
        if (!firstFrameRenderedInSession) {
            instrumentationMonitor?.failFlow(
                "engine",
                errorEventWithStream.exception,
                recoveryResult.isRecoverable
            )
        }

        // Recovery runs after the instrumentation flow has been failed with the same
        // recoverability value.
        if (recoveryResult.isRecoverable) {
            recoveryResult?.errorRecovery?.executeRecovery()
        }
        PLogger.i(logTag, "Player error recovery result: ${errorEventWithStream.isHandled}")

        // Without a recovery evaluation, the error is always set on the state manager.
        val shouldPublishToEventBus = recoveryResult?.shouldPublishToEventBus ?: true
        if (shouldPublishToEventBus) {
            playerStateManager.set(errorEventWithStream)
        }
    }

    /**
     * Publishes a duration update when the provider's stream duration is positive, then, unless
     * the legacy VOD early return applies, builds a Timeline. Example: window start 1,000,000 and
     * duration 60,000 give a window end of 1,060,000. Both ends go with the program bounds to
     * getStreamSeekableRangeInUtcMs, whose first and last values become the seekable start and
     * end.
     */
    override fun onTimelineChanged(timeline: f0_2, reason: Int) {
        val duration =
            durationProvider?.streamDuration?.timeMs ?: 0L

        PLogger.d(
            "onTimelineChanged: " +
                    "timeline: $timeline " +
                    "reason: $reason " +
                    "duration in stream time: $duration"
        )

        if (duration > 0) {
            eventBus.publishEvent(
                ContentDurationUpdatedEvent(
                    duration.toDuration(DurationUnit.MILLISECONDS)
                )
            )
        }

        // With the legacy adtech plugin and no TimelineManager, VOD timelines are not emitted here.
        if (!FeatureConfigProvider.isTimelineManagerEnabled &&
            PlayerInternalConfigManager.isLegacyAdtechPluginModeEnabled &&
            currentStreamInfo.streamMode == StreamMode.Vod
        ) {
            return
        }

        PLogger.d("onTimelineChanged generating timeline updated event")

        // Kept nullable for the Timeline constructor, while the seekable-range calculation treats
        // null as 0.
        val windowStartTimeMs = durationProvider?.windowStartTimeMs
        val windowEndTimeMs = (windowStartTimeMs ?: 0L) + duration
        val contentMetadata = contentMetadataProvider.contentMetadata

        val programStartTimeMs = PlayerTimeUtilities.getProgramStartTime(contentMetadata)
        val programEndTimeMs = PlayerTimeUtilities.getProgramEndTime(contentMetadata)

        val seekableRange = PlayerTimeUtilities.getStreamSeekableRangeInUtcMs(
            windowStartTimeMs ?: 0L,
            windowEndTimeMs,
            programStartTimeMs,
            programEndTimeMs
        )
        val seekableRangeStartTimeUtcMs = seekableRange.first
        val seekableRangeEndTimeUtcMs = seekableRange.last

        PLogger.d(
            "DVR window start time: $windowStartTimeMs," +
                    " seekable range start time = $seekableRangeStartTimeUtcMs," +
                    "seekable range end time = $seekableRangeEndTimeUtcMs"
        )

        // The Timeline carries empty TimelineData and a no-op trailing lambda. It is marked
        // dynamic only when a provider exists and reports a dynamic manifest.
        val timeline = Timeline(
            StreamTime(seekableRangeStartTimeUtcMs),
            Duration(duration),
            StreamTime(seekableRangeEndTimeUtcMs),
            windowStartTimeMs,
            durationProvider?.isManifestTypeDynamic ?: false,
            getData = { TimelineData.empty }
        ) { }

        timelineUpdateEventGenerator.generateAndEmit(
            timeline,
            TimelineUpdateEventGenerator.TimelineSource.MANIFEST_UPDATE
        )
    }

    /**
     * Only a tracks-changed event leads to work. The stream position is read once and used both
     * for the content-time conversion and for the ad-break check, so both values refer to the same
     * moment.
     */
    override fun onEvents(player: z_2, events: z_2.Events) {
        // 2: tracks changed
        if (events.contains(z_2.EVENT_TRACKS_CHANGED)) {
            val currentPosition = player.currentPosition
            val playheadPositionInContentTime = playerTimeConversionUtil.getPositionInContentTime(
                StreamTime(currentPosition)
            )
            val currentTracks = player.currentTracks
            val adBreakAtPlayheadPosition = playerTimelineAdUtil.isAdBreakAtStreamTimePosition(
                StreamTime(currentPosition)
            )

            tracksChangedPublisher.onNext(
                ExoPlayerTrackReporterContract.TracksChangedEvent(
                    currentTracks,
                    playheadPositionInContentTime,
                    adBreakAtPlayheadPosition
                )
            )
        }
    }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        PLogger.d("onDroppedFrames $droppedFrames $elapsedMs")
        // Only the count is forwarded; the elapsed time is logged and not used.
        frameDropTracker.onFramesDropped(droppedFrames)
    }

    override fun observeLifecycleEvent(
        observable: Observable<LifecycleEvent>,
        lifecycleObserversManager: LifecycleObserversManager
    ) {
        // The qualified super picks PlayerLifecycleObserver's implementation; Kotlin requires that
        // qualifier when more than one supertype supplies this member.
        super<PlayerLifecycleObserver>.observeLifecycleEvent(observable, lifecycleObserversManager)
    }

    /**
     * Clears the stored load errors so that they cannot be matched to errors in the next session,
     * then ends the session in the state manager.
     */
    fun onPlaybackStopped() {
        loadErrorEvents.clear()
        playerStateManager.set(PlaybackStateEvent.PlaybackSessionEndEvent())
    }

    /**
     * Starts the "engine" flow that the first-frame event completes or emitError fails, resets the
     * first-frame flag, gives the recovery handler the new stream, and stores the stream info and
     * data source type. It should run before playback callbacks arrive, since several handlers
     * read currentStreamInfo.
     */
    fun onPlayerPrepare(streamInfo: StreamInfo, httpDataSourceType: HTTPDataSourceType) {
        instrumentationMonitor?.startFlow(
            LOG_TAG,
            "engine",
            listOf("player.load")
        )
        firstFrameRenderedInSession = false
        errorRecoveryHandler.initWithNewStream(streamInfo)
        currentStreamInfo = streamInfo
        this.httpDataSourceType = httpDataSourceType
        loadableInstrumentationListener.onPlayerPrepare()
    }

    /**
     * Only logs: formats for other track types are ignored, and nothing is published.
     */
    override fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
        // Track types 0 (default) and 2 (video)
        when (mediaLoadData.trackType) {
            0,
            2 -> {
                mediaLoadData.trackFormat?.let { PLogger.d("onDownstreamFormatChanged $it") }
            }
            else -> { /* do nothing */ }
        }
    }

    /**
     * The published width is the width scaled by the pixel aspect ratio and rounded, while the
     * height is unchanged. Example: width 1440 with ratio 1.3333 gives 1919.95, which rounds to
     * 1920, reported with height 1080.
     */
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        val pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio

        val videoSizeChangeEvent =
            VideoRendererEvent.VideoSizeChangeEvent(
                (videoSize.width * pixelWidthHeightRatio).roundToInt(),
                videoSize.height,
                pixelWidthHeightRatio
            )

        eventBus.publishEvent(videoSizeChangeEvent)
        videoRenditionChangeEventHelper.onVideoSizeChange(videoSize, videoSizeChangeEvent)
    }

    /**
     * Returns the first stored event whose error equals the exception's cause, or null when no
     * such error was recorded or the list was cleared by a completed load or a stop.
     */
    private fun getLoadErrorEvent(eventPlaybackException: PlaybackException): NetworkRequestEvent.LoadErrorEvent? {
        // find the load error event
        val loadErrorEvent = loadErrorEvents.find {
            it.error == eventPlaybackException.cause
        }
        return loadErrorEvent
    }

    companion object {
        private const val LOAD_CONCLUDED_EVENT_DELAY_MS = 10L
        private const val LOG_TAG = "ExoPlayerEventHandler"
    }
}

/*
 * Turns player events into Nielsen DCR streams, one per played stream, and passes each to
 * StreamProcessor until the player is destroyed. The init block starts two coroutines in one
 * shared scope. The first waits for the player-destroyed signal, then ends the tracer stream and
 * cancels the scope, which also stops the second. The second builds streams through
 * transformLatestStream and NielsenDcrStreamTransform, and collectLatest cancels work on an older
 * stream when a newer one arrives. The build and get methods make the StateFlows and event flows
 * that a stream is built from, and the top-level functions deduplicate, filter and position those
 * events.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.orNullIfBlank
import com.veltavo.adtech.nielsen.dcr.NielsenRegion
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenVideoMetadata
import com.veltavo.adtech.sdk.nielsen.dcr.domain.getClientPassParamOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.getStationIdOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.domain.getSubbrandOrDefault
import com.veltavo.adtech.sdk.nielsen.dcr.payload.DenmarkPayloadFactory
import com.veltavo.adtech.sdk.nielsen.dcr.payload.NielsenPayloadBuilderDK
import com.veltavo.adtech.sdk.nielsen.dcr.payload.NielsenPayloadBuilderPL
import com.veltavo.adtech.sdk.nielsen.dcr.payload.NielsenPayloadBuilderSE
import com.veltavo.adtech.sdk.nielsen.dcr.payload.PolandPayloadFactory
import com.veltavo.adtech.sdk.nielsen.dcr.payload.RegionalNielsenPayloadFactory
import com.veltavo.adtech.sdk.nielsen.dcr.payload.SwedenPayloadFactory
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.NielsenTelemetry
import com.veltavo.adtech.sdk.playerservices.getPlayerDestroyedObservable
import com.veltavo.adtech.sdk.playerservices.transformLatestStream
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.plugin.Plugin
import io.reactivex.rxjava3.kotlin.ofType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.awaitFirst
import timber.log.Timber
import java.util.Date
import java.util.Locale
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenVideoMetadata.VideoPackage
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenVideoMetadata.VideoType
import com.veltavo.adtech.sdk.nielsen.dcr.domain.roundToWholeSeconds
import com.veltavo.adtech.sdk.nielsen.dcr.domain.toWholeSeconds
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenPluginEvent.EventType.PAUSE
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenPluginEvent.EventType.RESUME
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenPluginEvent.EventType.SEEK_END
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenPluginEvent.EventType.SEEK_START
import com.veltavo.adtech.sdk.nielsen.dcr.plugin.NielsenPluginEvent.EventType.STREAM_COMPLETE
import com.veltavo.adtech.sdk.playerservices.airingEndTimeMs
import com.veltavo.adtech.sdk.playerservices.airingStartTimeMs
import com.veltavo.adtech.sdk.playerservices.airDate
import com.veltavo.adtech.sdk.playerservices.analyticsId
import com.veltavo.adtech.sdk.playerservices.channelAlternateId
import com.veltavo.adtech.sdk.playerservices.channelAnalyticsId
import com.veltavo.adtech.sdk.playerservices.contentPosition
import com.veltavo.adtech.sdk.playerservices.delineationId
import com.veltavo.adtech.sdk.playerservices.programEndTimeMs
import com.veltavo.adtech.sdk.playerservices.programStartTimeMs
import com.veltavo.adtech.sdk.playerservices.streamPosition
import com.veltavo.adtech.sdk.playerservices.videoPackages
import com.veltavo.adtech.sdk.playerservices.videoType
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes.StreamingManifestType
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.ChapterRange
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.random.Random
import com.veltavo.adtech.sdk.playerservices.asRx3
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Parameters with defaults let the dispatcher, the Rx scheduler and the clock be swapped.
 * getCurrentTimestampMs is exposed so collaborators read time through one source.
 */
internal class NielsenDcrPlugin(
    private val playerEvents: EventConsumer,
    internal val sessionState: StateFlow<AdTechSdk.SessionMetadata>,
    internal val config: NielsenDcrPluginConfig,
    internal val interactor: NielsenDcrPluginInteractor,
    internal val telemetry: NielsenTelemetry?,
    private val playerVersion: String,
    standardDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val rxSchedulerProvider: SchedulerProvider = SchedulerProvider.default,
    internal val getCurrentTimestampMs: () -> Long = { Date().time },
) : Plugin {
    // Read at each use rather than captured. A tracer assigned later reaches streams created after
    // that point, and while it is null every tracing call is skipped.
    internal var tracer: NielsenTelemetry.NielsenPlaybackSessionTracer? = null

    override val name: String = PLUGIN_NAME

    override val version: String = PLUGIN_VERSION

    // SupervisorJob keeps a failure in one launched coroutine from cancelling its sibling. The
    // whole scope is cancelled only by the teardown coroutine below.
    private val pluginScope = CoroutineScope(SupervisorJob() + standardDispatcher)

    init {
        // Suspends until the first player-destroyed emission. The tracer stream is ended before
        // the scope is cancelled, because cancelling first would stop this coroutine before
        // endStream ran.
        pluginScope.launch {
            playerDestroyed()
            Timber.tag("NielsenDcrPlugin")
            Timber.d("Tear-down Nielsen DCR Plugin")
            tracer?.endStream()
            pluginScope.cancel()
        }
        pluginScope.launch {
            Timber.tag("NielsenDcrPlugin")
            Timber.d("Initialize Nielsen DCR Plugin")
            // Events are observed on the computation scheduler. The lambda receives the triggering
            // event, a deferred PIR result and timeline updates, and hands all three to a new
            // NielsenDcrStreamTransform built around this plugin.
            val streams = transformLatestStream<NielsenDcrStream>(
                playerEvents,
                rxSchedulerProvider.computation().asRx3(),
            ) { event, pirResultDeferred, timelineUpdates ->
                NielsenDcrStreamTransform(this@NielsenDcrPlugin).transform(this, event, pirResultDeferred, timelineUpdates)
            }
            // collectLatest hands each newer stream to the interactor; takeUntil stops collection on
            // player destroy.
            channelFlow {
                // TakeUntilStreams wraps the stream flow so that collection inside this
                // channelFlow stops once the player is destroyed.
                with(TakeUntilStreams(this@NielsenDcrPlugin, streams)) { collectUntilDestroyed() }
            }.collectLatest { StreamProcessor(this@NielsenDcrPlugin)(it) }
        }
    }

    // Pause/resume signals for the current range
    internal fun buildPauseResumeFlow(rangeState: StateFlow<LeafRange?>): Flow<NielsenPluginEvent> =
        NielsenDcrPauseResumeFilter(
            playerEvents.playbackStateEventsObservable
                .filter { it is PlaybackStateEvent.PausedEvent || it is PlaybackStateEvent.PlayingEvent }
                .asFlow(),
            rangeState,
            NielsenDcrPauseResumeFilter.BooleanHolder(false),
        )

    // RangeChangeFlowBlock runs against the flow collector and may emit nulls, which filterNotNull
    // drops so only real events reach callers.
    internal fun buildRangeChangeFlow(
        rangeState: StateFlow<LeafRange?>,
        playheadState: StateFlow<PlayheadData>,
    ): Flow<NielsenPluginEvent> = flow { RangeChangeFlowBlock(rangeState, playheadState)(this) }.filterNotNull()

    // Unlike the pause/resume flow, this passes every playback-state event, unfiltered, to
    // SeekRequestFlow together with the current range.
    internal fun buildSeekRequestFlow(rangeState: StateFlow<LeafRange?>): Flow<NielsenPluginEvent> =
        SeekRequestFlow(playerEvents.playbackStateEventsObservable.asFlow(), rangeState)

    // Built per stream around the deferred end event. As with range changes, null results are
    // removed.
    internal fun buildStreamEndFlow(
        streamEnded: Deferred<PlaybackStateEvent>,
        rangeState: StateFlow<LeafRange?>,
        playheadState: StateFlow<PlayheadData>,
    ): Flow<NielsenPluginEvent> = flow { StreamEndFlowBlock(streamEnded, rangeState, playheadState)(this) }.filterNotNull()

    // Returns null when the configured region is not Denmark, Poland or Sweden; in that case no
    // stream is created. First-party ID data is requested from the interactor on every call, and
    // the session metadata is a snapshot of sessionState at this moment.
    internal fun createNielsenStreamAndFactory(
        videoMetadata: NielsenVideoMetadata,
        startTimestampMs: Long,
        playheadState: StateFlow<PlayheadData>,
        eventsFlow: Flow<NielsenPluginEvent>,
    ): NielsenDcrStream? {
        // The session ID is derived from the stream's start time, not from the current clock, so
        // it stays tied to when the stream began.
        val sessionId = buildNielsenGUID(startTimestampMs)

        val nielsenFirstPartyData = interactor.getOrCreateNielsenFirstPartyIdData()
        val firstPartyId = nielsenFirstPartyData.id
        val firstPartyIdCreationTime = nielsenFirstPartyData.created.toString()
        val sessionMetadata = this.sessionState.value

        // config.region is uppercased with Locale.ROOT so that device locales with unusual casing
        // rules cannot break the match. For example "dk" and "DK" match the same entry if its
        // value is "DK". A null region, or one that matches no entry, becomes UNKNOWN and falls
        // through to return null.
        val payloadFactory: RegionalNielsenPayloadFactory = when (
            NielsenRegion.entries.find {
                it.value == config.region?.uppercase(Locale.ROOT)
            } ?: NielsenRegion.UNKNOWN
        ) {
            NielsenRegion.DENMARK -> getDKPayloadFactory(
                firstPartyId,
                firstPartyIdCreationTime,
                sessionId,
                sessionMetadata,
                videoMetadata,
                startTimestampMs,
            )
            NielsenRegion.POLAND -> getPLPayloadFactory(
                firstPartyId,
                firstPartyIdCreationTime,
                sessionId,
                sessionMetadata,
                videoMetadata,
                startTimestampMs,
            )
            // Sweden is the only region whose builder takes playerVersion, and the only one whose
            // factory is not given startTimestampMs.
            NielsenRegion.SWEDEN -> getSEPayloadFactory(
                firstPartyId,
                firstPartyIdCreationTime,
                sessionId,
                sessionMetadata,
                videoMetadata,
            )
            else -> return null
        }

        return NielsenDcrStream(
            playbackId = videoMetadata.playbackId,
            contentId = videoMetadata.contentId,
            videoMetadata = videoMetadata,
            config = config,
            sessid = sessionId,
            startTimestampMs = startTimestampMs,
            playheadState = playheadState,
            pluginEventsFlow = eventsFlow,
            payloadFactory = payloadFactory,
            forensicTracer = tracer,
        )
    }

    // Sharing starts eagerly with null as the initial value. Until the first
    // ActiveRangeChangeEvent arrives, subscribers see no range.
    internal fun getCurrentRangeState(scope: CoroutineScope): StateFlow<LeafRange?> = ActiveRangeFlow(
        playerEvents.rangeChangeObservable
            .ofType<RangeChangeEvent.ActiveRangeChangeEvent>()
            .asFlow(),
    ).stateIn<LeafRange?>(scope, SharingStarted.Eagerly, null)

    private fun getDKPayloadFactory(
        firstPartyId: String,
        firstPartyIdCreationTime: String,
        sessionId: String,
        sessionMetadata: AdTechSdk.SessionMetadata,
        videoMetadata: NielsenVideoMetadata,
        startTimestampMs: Long,
    ): DenmarkPayloadFactory {
        val payloadBuilder = NielsenPayloadBuilderDK(
            config,
            firstPartyId,
            firstPartyIdCreationTime,
            sessionId,
            sessionMetadata,
        )
        return DenmarkPayloadFactory(payloadBuilder, videoMetadata, startTimestampMs)
    }

    // Each merged event, together with the current playing, range and playhead states, is handed
    // to mergedEventsFlowBody.
    @OptIn(ExperimentalCoroutinesApi::class)
    internal fun getMergedEventsFlow(
        pauseResumeFlow: Flow<NielsenPluginEvent>,
        rangeChangeFlow: Flow<NielsenPluginEvent>,
        seekRequestFlow: Flow<NielsenPluginEvent>,
        playingState: StateFlow<Boolean>,
        rangeState: StateFlow<LeafRange?>,
        playheadState: StateFlow<PlayheadData>,
    ): Flow<NielsenPluginEvent> {
        // A newer event cancels the periodic updates that followed the older one.
        return merge(pauseResumeFlow, rangeChangeFlow, seekRequestFlow).transformLatest { event ->
            mergedEventsFlowBody(this, event, playingState, rangeState, playheadState)
        }
    }

    private fun getPLPayloadFactory(
        firstPartyId: String,
        firstPartyIdCreationTime: String,
        sessionId: String,
        sessionMetadata: AdTechSdk.SessionMetadata,
        videoMetadata: NielsenVideoMetadata,
        startTimestampMs: Long,
    ): PolandPayloadFactory {
        val payloadBuilder = NielsenPayloadBuilderPL(
            config,
            firstPartyId,
            firstPartyIdCreationTime,
            sessionId,
            sessionMetadata,
        )
        return PolandPayloadFactory(payloadBuilder, videoMetadata, startTimestampMs)
    }

    // Playhead updates; a backwards jump is held back unless a seek is in progress
    internal fun getPlayheadState(scope: CoroutineScope): StateFlow<PlayheadData> {
        // Positions come from progress events and from playback-state events other than the
        // stream's end.
        val playheadUpdates = merge(
            PlayheadProgressMapFlow(playerEvents.playbackProgressObservable.asFlow()),
            PlayheadStateMapFlow(PlayheadFilterFlow(playerEvents.playbackStateEventsObservable.asFlow())),
        )
        // A StateFlow fed by seek start and seek end events that starts as false. Eager sharing
        // means seeks are tracked from creation, even before anything collects the playhead state.
        val isSeeking = merge(
            SeekStartMapFlow(playerEvents.playbackStateEventsObservable.ofType<PlaybackStateEvent.SeekStartEvent>().asFlow()),
            SeekEndMapFlow(playerEvents.playbackStateEventsObservable.ofType<PlaybackStateEvent.SeekEndEvent>().asFlow()),
        ).stateIn(scope, SharingStarted.Eagerly, false)

        // Until emitPlayheadStates produces its first value, subscribers see stream, content and
        // PDT positions of zero.
        return flow { emitPlayheadStates(playheadUpdates, isSeeking) }.stateIn(
            scope,
            SharingStarted.Eagerly,
            PlayheadData(StreamTime(0L), ContentTime(0L), 0L),
        )
    }

    // Playing and BufferingEnd map to true; Paused and BufferingStart map to false. Other events
    // are ignored, so the value holds the last of these, starting from false before any arrive.
    internal fun getPlayingState(scope: CoroutineScope): StateFlow<Boolean> {
        val playingEvents = playerEvents.playbackStateEventsObservable.filter {
            it is PlaybackStateEvent.PlayingEvent ||
                it is PlaybackStateEvent.BufferingEndEvent
        }.asFlow().map { true }
        val stoppedEvents = playerEvents.playbackStateEventsObservable.filter {
            it is PlaybackStateEvent.PausedEvent ||
                it is PlaybackStateEvent.BufferingStartEvent
        }.asFlow().map { false }
        return merge(playingEvents, stoppedEvents).stateIn(scope, SharingStarted.Eagerly, false)
    }

    private fun getSEPayloadFactory(
        firstPartyId: String,
        firstPartyIdCreationTime: String,
        sessionId: String,
        sessionMetadata: AdTechSdk.SessionMetadata,
        videoMetadata: NielsenVideoMetadata,
    ): SwedenPayloadFactory {
        val payloadBuilder = NielsenPayloadBuilderSE(
            config,
            firstPartyId,
            firstPartyIdCreationTime,
            sessionId,
            playerVersion,
            sessionMetadata,
        )
        return SwedenPayloadFactory(payloadBuilder, videoMetadata)
    }

    // Suspends for the first PlaybackComplete or PlaybackSessionEnd event. If the source completes
    // without one, Flow.first throws NoSuchElementException.
    internal suspend fun getStreamEndedDeferred(): PlaybackStateEvent =
        playerEvents.playbackStateEventsObservable
            .filter { it is PlaybackStateEvent.PlaybackCompleteEvent || it is PlaybackStateEvent.PlaybackSessionEndEvent }
            .asFlow()
            .first()

    // Suspends until the stream has ended: playback complete or session end.
    internal suspend fun streamEnded(scope: CoroutineScope): PlaybackStateEvent = StreamEndedDeferredFetcher(this)()

    // delineationId is preferred, and channelAlternateId is used only when it is null. The first
    // mapping whose channelId equals that value is used, and the live flag chooses which default
    // sub-brand applies.
    internal fun logChannelDelineation(videoMetadata: NielsenVideoMetadata) {
        val channelId = videoMetadata.delineationId ?: videoMetadata.channelAlternateId
        val channelMappingConfiguration = this.config.channelMap?.mappings?.firstOrNull {
            it.channelId == channelId
        }
        val isLiveContent = videoMetadata.streamMode.isLiveContent()
        // Blank strings are reported as null; matched is true only when a channel mapping
        // matched.
        tracer?.logChannelDelineation(
            delineationId = channelId,
            subBrand = config.channelMap?.getSubbrandOrDefault(
                matchedChannelMapping = channelMappingConfiguration,
                isLive = isLiveContent,
            )?.orNullIfBlank(),
            stationId = getStationIdOrDefault(channelMappingConfiguration).orNullIfBlank(),
            clientPassParam = getClientPassParamOrDefault(channelMappingConfiguration).orNullIfBlank(),
            assetId = channelMappingConfiguration?.assetId?.orNullIfBlank(),
            matched = channelMappingConfiguration != null,
        )
    }

    // awaitFirst resumes on the first emission and throws NoSuchElementException if the observable
    // completes empty. observeOn moves the resumption signal onto the computation scheduler.
    internal suspend fun playerDestroyed() {
        playerEvents.getPlayerDestroyedObservable()
            .observeOn(rxSchedulerProvider.computation().asRx3())
            .awaitFirst()
    }

    companion object {
        const val PLUGIN_NAME = "NielsenDcrPlugin"
        const val PLUGIN_VERSION = "1.0.0"
        /**
         * Ten seconds, expressed in milliseconds.
         */
        const val DEFAULT_PAYLOAD_TIMER_FREQUENCY_MS = 10_000L
    }
}

/**
 * distinctUntilChanged drops an event when the lambda returns true. previousEvent is the last
 * event let through, not the last one received. Example: two RANGE events at the same playhead
 * form no allowed pair, so the second is dropped; PAUSE then RESUME at the same playhead is kept.
 */
internal fun Flow<NielsenPluginEvent>.deduplicateEvents(streamMode: StreamMode): Flow<NielsenPluginEvent> =
    distinctUntilChanged { previousEvent, event ->
        val previousPlayhead = getNielsenPlayheadPosition(streamMode, previousEvent)
        val playhead = getNielsenPlayheadPosition(streamMode, event)
        // Positions come from getNielsenPlayheadPosition, so for VOD ranges both sides are already
        // rounded to whole seconds before comparing.
        val playheadDidNotChange = playhead == previousPlayhead
        when {
            event.type == STREAM_COMPLETE -> {
                // Always pass through STREAM_COMPLETE events.
                false
            }
            previousEvent.type == event.type &&
                event.type in NielsenPluginEvent.DEDUPLICATE_EVENTS -> {
                // Filter adjacent duplicate events that are in the set of events to deduplicate.
                true
            }
            playheadDidNotChange -> {
                // Filter if playhead did not change, unless the pair is an allowed pair;
                // pairs of destination events are always filtered.
                isDestinationPair(previousEvent, event) || !isAllowedSamePlayheadPair(previousEvent, event)
            }
            else -> {
                false
            }
        }
    }

/**
 * Live content uses the PDT value. Chapter ranges and STREAM_COMPLETE use the content position in
 * whole seconds. Any other range uses the stream position relative to the range's start.
 */
fun getNielsenPlayheadPosition(streamMode: StreamMode, nielsenPluginEvent: NielsenPluginEvent): Position {
    val playheadData = nielsenPluginEvent.playheadData
    val currentRange = nielsenPluginEvent.currentRange
    val isStreamComplete = nielsenPluginEvent.type == STREAM_COMPLETE
    return if (streamMode.isLiveContent()) {
        Position(playheadData.pdtData)
    } else if (currentRange is ChapterRange || isStreamComplete) {
        playheadData.contentPosition.toWholeSeconds()
    } else {
        playheadData.streamPosition.let { position ->
            val rangeDuration = Position(currentRange.startTimeMs.timeMs) - Position(0)
            val rangedPosition = position - rangeDuration
            rangedPosition.coerceAtLeast(Position(0)).roundToWholeSeconds()
        }
    }
}

/**
 * Constructs a GUID as required by Nielsen.
 *
 * @param currentTimestampMs The current timestamp in milliseconds.
 * @param length The length of the random string to be generated as part of the GUID.
 * @return A String representing the GUID.
 */
fun buildNielsenGUID(currentTimestampMs: Long, length: Int = 29): String {
    // Digits plus upper- and lower-case letters give 62 characters, picked uniformly with
    // kotlin.random.Random.
    val charPool: List<Char> = ('0'..'9') + ('A'..'Z') + ('a'..'z')
    val randomString = (1..length)
        .map { Random.nextInt(charPool.size).let { index -> charPool[index] } }
        .joinToString("")
    // The default result is 29 random characters followed by the timestamp converted with
    // toWholeSeconds, so the total length depends on the digit count of that number.
    return "$randomString${currentTimestampMs.toWholeSeconds()}"
}

/**
 * Live content maps to DYNAMIC; every other mode maps to STATIC.
 */
val StreamMode.streamingManifestType: StreamingManifestType
    get() = if (isLiveContent()) {
        StreamingManifestType.DYNAMIC
    } else {
        StreamingManifestType.STATIC
    }

/**
 * && binds tighter than ||, so the result is true only for PAUSE followed by RESUME, or SEEK_START
 * followed by SEEK_END. The reverse orders do not count.
 */
private fun isAllowedSamePlayheadPair(
    previousEvent: NielsenPluginEvent,
    event: NielsenPluginEvent,
): Boolean =
    previousEvent.type == PAUSE && event.type == RESUME ||
        previousEvent.type == SEEK_START && event.type == SEEK_END

/**
 * True when both events belong to DESTINATION_EVENTS. deduplicateEvents checks this before the
 * allowed pairs, so such pairs are dropped at an unchanged playhead.
 */
private fun isDestinationPair(
    previousEvent: NielsenPluginEvent,
    event: NielsenPluginEvent,
) = previousEvent.type in NielsenPluginEvent.DESTINATION_EVENTS &&
    event.type in NielsenPluginEvent.DESTINATION_EVENTS

/**
 * Only the input is uppercased, and Kotlin's uppercase() is locale-invariant. Any name with no
 * matching entry becomes OTHER instead of failing.
 */
private fun mapVideoPackage(packageType: String): VideoPackage =
    VideoPackage.entries.find { it.name == packageType.uppercase() }
        ?: VideoPackage.OTHER

/**
 * Unlike the package mapping, an unknown type yields null rather than a default.
 */
private fun mapVideoType(videoType: String): VideoType? =
    VideoType.entries.find { it.name == videoType.uppercase() }

// Drops events while paused or seeking; pause, resume, seek and stream-complete events are handled separately.
internal fun Flow<NielsenPluginEvent>.suppressEventsWhenNotPlaying(): Flow<NielsenPluginEvent> = flow {
    // The flags live inside the flow builder, so each collector keeps its own pause and seek
    // state, and both start as false.
    var isPaused = false
    var isSeeking = false

    collect { event ->
        when (event.type) {
            STREAM_COMPLETE -> {
                emit(event)
                return@collect
            }
            PAUSE -> {
                isPaused = true
                emit(event)
                return@collect
            }
            RESUME -> {
                isPaused = false
                emit(event)
                return@collect
            }
            // The seek flag is updated even while paused, but the event is then withheld. PAUSE,
            // SEEK_START, SEEK_END, RESUME therefore emits only PAUSE and RESUME.
            SEEK_START -> {
                isSeeking = true
                if (isPaused) {
                    return@collect
                } else {
                    emit(event)
                    return@collect
                }
            }
            SEEK_END -> {
                isSeeking = false
                if (isPaused) {
                    return@collect
                } else {
                    emit(event)
                    return@collect
                }
            }
            else -> {
                // Any other event, such as a range change or a periodic update, is dropped while
                // either flag is set.
                if (!isPaused && !isSeeking) {
                    emit(event)
                }
                return@collect
            }
        }
    }
}

/**
 * Arguments are positional, so their order must match the NielsenVideoMetadata constructor. Blank
 * titles and subtitles become null, and airing times are preferred over program times. Missing
 * packages give an empty list, and an unrecognised video type gives null.
 */
internal fun ContentMetadata.toNielsenVideoMetadata(
    streamMode: StreamMode,
    playbackId: String,
    totalContentDuration: Duration,
): NielsenVideoMetadata = NielsenVideoMetadata(
    streamMode,
    playbackId,
    id,
    analyticsId,
    channelAnalyticsId,
    delineationId,
    channelAlternateId,
    title.orNullIfBlank(),
    subtitle.orNullIfBlank(),
    (airingStartTimeMs ?: programStartTimeMs)?.let { Position(it.toLong()) },
    (airingEndTimeMs ?: programEndTimeMs)?.let { Position(it.toLong()) },
    airDate,
    videoType?.let { mapVideoType(it) },
    videoPackages?.map { mapVideoPackage(it) } ?: emptyList(),
    playbackType,
    totalContentDuration,
)

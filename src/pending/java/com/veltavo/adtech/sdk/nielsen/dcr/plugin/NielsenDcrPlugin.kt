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

internal class NielsenDcrPlugin(
    private val playerEvents: EventConsumer,
    private val sessionState: StateFlow<AdTechSdk.SessionMetadata>,
    private val config: NielsenDcrPluginConfig,
    private val interactor: NielsenDcrPluginInteractor,
    private val telemetry: NielsenTelemetry?,
    private val playerVersion: String,
    standardDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val rxSchedulerProvider: SchedulerProvider = SchedulerProvider.getDefault(),
    private val getCurrentTimestampMs: () -> Long = { Date().time },
) : Plugin {
    private var tracer: NielsenTelemetry.NielsenPlaybackSessionTracer? = null

    override val name: String = PLUGIN_NAME

    override val version: String = PLUGIN_VERSION

    private val pluginScope = CoroutineScope(SupervisorJob() + standardDispatcher)

    init {
        // Waits for the player to be destroyed, ends the current tracer stream, then cancels the
        // whole scope, which also stops the event collection launched below and every state flow
        // started inside it.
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
            val streams = playerEvents
                .transformLatestStream(rxSchedulerProvider.computation()) { videoMetadata ->
                    tracer = telemetry?.startPlaybackSession()
                    logChannelDelineation(videoMetadata)

                    // These state flows are started eagerly in the block's scope, so they already
                    // hold current values when the event flows read them, and they stop when that
                    // scope ends.
                    val playheadState = getPlayheadState(this)
                    val rangeState = getCurrentRangeState(this)
                    val playingState = getPlayingState(this)
                    // async begins listening for the end event now, so a completion that arrives
                    // before the events flow is collected is still caught.
                    val streamEnded = async { getStreamEndedDeferred() }

                    val eventsFlow = merge(
                        getMergedEventsFlow(
                            buildPauseResumeFlow(rangeState),
                            buildRangeChangeFlow(rangeState, playheadState),
                            buildSeekRequestFlow(rangeState),
                            playingState,
                            rangeState,
                            playheadState,
                        ),
                        buildStreamEndFlow(streamEnded, rangeState, playheadState),
                    )

                    // The start time is read once and used for both the session GUID and the
                    // stream, so they always agree.
                    createNielsenStreamAndFactory(
                        videoMetadata,
                        getCurrentTimestampMs(),
                        playheadState,
                        eventsFlow,
                    )
                }
            // collectLatest cancels sending for an earlier stream once a newer one arrives;
            // takeUntil stops collection on player destroy.
            streams
                .takeUntil { playerDestroyed() }
                .collectLatest {
                    interactor.sendEvent(it)
                }
        }
    }

    // Pause/resume signals, skipping repeats of the last emitted signal
    private fun buildPauseResumeFlow(rangeState: StateFlow<LeafRange?>): Flow<NielsenPluginEvent> {
        // Shared by every event this flow maps, so only a change from pause to resume or back is
        // emitted.
        var lastSignal: NielsenPluginEvent? = null
        return playerEvents.getPlaybackStateEventsObservable()
            .filter { it is PlaybackStateEvent.PausedEvent || it is PlaybackStateEvent.PlayingEvent }
            .asFlow()
            .mapNotNull { event ->
                val signal = if (event is PlaybackStateEvent.PausedEvent) {
                    NielsenPluginEvent.PlaybackPauseSignal
                } else {
                    NielsenPluginEvent.PlaybackResumeSignal
                }
                // Signals with no active range are dropped without updating lastSignal, so the
                // first signal after a range appears always goes through.
                if (rangeState.value == null || signal == lastSignal) {
                    null
                } else {
                    signal.also { lastSignal = it }
                }
            }
    }

    private fun buildRangeChangeFlow(
        rangeState: StateFlow<LeafRange?>,
        playheadState: StateFlow<PlayheadData>,
    ): Flow<NielsenPluginEvent> = flow {
        // The initial null is skipped; each range is paired with the playhead value at the moment
        // it is seen.
        rangeState.collect { range ->
            if (range != null) {
                emit(NielsenPluginEvent.RangeChanged(range, playheadState.value))
            }
        }
    }

    private fun buildSeekRequestFlow(rangeState: StateFlow<LeafRange?>): Flow<NielsenPluginEvent> {
        return playerEvents.getPlaybackStateEventsObservable()
            .filter { it is PlaybackStateEvent.SeekStartEvent || it is PlaybackStateEvent.SeekEndEvent }
            .asFlow()
            .mapNotNull { event ->
                if (rangeState.value == null) {
                    null
                } else {
                    // true means a seek has started, false that it has ended.
                    NielsenPluginEvent.SeekingChangedEvent(event is PlaybackStateEvent.SeekStartEvent)
                }
            }
    }

    private fun buildStreamEndFlow(
        streamEnded: Deferred<PlaybackStateEvent>,
        rangeState: StateFlow<LeafRange?>,
        playheadState: StateFlow<PlayheadData>,
    ): Flow<NielsenPluginEvent> = flow {
        // Suspends until the first complete or session-end event, then emits once and completes.
        streamEnded.await()
        emit(NielsenPluginEvent.StreamEnded)
    }

    private fun createNielsenStreamAndFactory(
        videoMetadata: NielsenVideoMetadata,
        startTimestampMs: Long,
        playheadState: StateFlow<PlayheadData>,
        eventsFlow: Flow<NielsenPluginEvent>,
    ): NielsenDcrStream? {
        val sessionId = buildNielsenGUID(startTimestampMs)

        val nielsenFirstPartyData = interactor.getOrCreateNielsenFirstPartyIdData()
        val firstPartyId = nielsenFirstPartyData.id
        val firstPartyIdCreationTime = nielsenFirstPartyData.created.toString()
        val sessionMetadata = this.sessionState.value

        // The config region is uppercased with Locale.ROOT so a lowercase value still matches,
        // independent of device locale; a null or unmatched region becomes UNKNOWN.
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
            // Unlike the other regions, this factory takes no start timestamp and its builder
            // takes the player version.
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
            nielsenVideoMetadata = videoMetadata,
            pluginConfig = config,
            sessionId = sessionId,
            startTimestampMs = startTimestampMs,
            currentPlayhead = playheadState,
            eventsFlow = eventsFlow,
            payloadFactory = payloadFactory,
            playbackSessionTracer = tracer,
        )
    }

    // Only active-range changes count; the value stays null until the first one arrives.
    private fun getCurrentRangeState(scope: CoroutineScope): StateFlow<LeafRange?> = playerEvents
        .getRangeChangeObservable()
        .ofType<RangeChangeEvent.ActiveRangeChangeEvent>()
        .asFlow()
        .map { it.range }
        .stateIn(scope, SharingStarted.Eagerly, null)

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

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun getMergedEventsFlow(
        pauseResumeFlow: Flow<NielsenPluginEvent>,
        rangeChangeFlow: Flow<NielsenPluginEvent>,
        seekRequestFlow: Flow<NielsenPluginEvent>,
        playingState: StateFlow<Boolean>,
        rangeState: StateFlow<LeafRange?>,
        playheadState: StateFlow<PlayheadData>,
    ): Flow<NielsenPluginEvent> {
        // A range check happens at emit time, and a newer event cancels the handling of an older
        // one not yet emitted.
        return merge(pauseResumeFlow, rangeChangeFlow, seekRequestFlow).transformLatest { event ->
            if (rangeState.value != null) {
                emit(event)
            }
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

    // Playhead updates, held back while a seek is in progress
    private fun getPlayheadState(scope: CoroutineScope): StateFlow<PlayheadData> {
        // Positions come from progress events and from any playback-state event that carries
        // playhead data.
        val playheadUpdates = merge(
            playerEvents.getPlaybackProgressObservable().asFlow().map { it.playheadData },
            playerEvents.getPlaybackStateEventsObservable().asFlow()
                .filter { it.playheadData != null }
                .map { it.playheadData!! },
        )
        // true from a seek start until the next seek end; false before any seek.
        val isSeeking = merge(
            playerEvents.getPlaybackStateEventsObservable()
                .ofType<PlaybackStateEvent.SeekStartEvent>()
                .asFlow()
                .map { true },
            playerEvents.getPlaybackStateEventsObservable()
                .ofType<PlaybackStateEvent.SeekEndEvent>()
                .asFlow()
                .map { false },
        ).stateIn(scope, SharingStarted.Eagerly, false)

        // Updates during a seek are dropped, so the state keeps the last position before the seek
        // until one arrives after it.
        return flow {
            playheadUpdates.collect { playhead ->
                if (!isSeeking.value) {
                    emit(playhead)
                }
            }
        }.stateIn(
            scope,
            SharingStarted.Eagerly,
            PlayheadData(StreamTime(0L), ContentTime(0L), 0L),
        )
    }

    private fun getPlayingState(scope: CoroutineScope): StateFlow<Boolean> {
        // Playing or buffering end counts as playing; paused or buffering start as stopped; the
        // state starts as false.
        val playingEvents = playerEvents.getPlaybackStateEventsObservable().filter {
            it is PlaybackStateEvent.PlayingEvent ||
                it is PlaybackStateEvent.BufferingEndEvent
        }.asFlow().map { true }
        val stoppedEvents = playerEvents.getPlaybackStateEventsObservable().filter {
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

    // Completes on whichever of playback complete or session end comes first.
    private suspend fun getStreamEndedDeferred(): PlaybackStateEvent =
        playerEvents.getPlaybackStateEventsObservable()
            .filter { it is PlaybackStateEvent.PlaybackCompleteEvent || it is PlaybackStateEvent.PlaybackSessionEndEvent }
            .asFlow()
            .first()

    private fun logChannelDelineation(videoMetadata: NielsenVideoMetadata) {
        // delineationId is preferred; channelAlternateId is used only when it is null.
        val channelId = videoMetadata.delineationId ?: videoMetadata.channelAlternateId
        val channelMappingConfiguration = this.config.channelMap?.mappings?.firstOrNull {
            it.channelId == channelId
        }
        val isLiveContent = videoMetadata.streamMode.isLiveContent()
        // Blank strings are reported as null; hasMapping is true only when a channel mapping
        // matched.
        tracer?.logChannelDelineation(
            channelId = channelId,
            subbrand = config.channelMap?.getSubbrandOrDefault(
                channelMapping = channelMappingConfiguration,
                isLiveContent = isLiveContent,
            )?.orNullIfBlank(),
            defStationId = channelMappingConfiguration.getStationIdOrDefault().orNullIfBlank(),
            defClientPassParam = channelMappingConfiguration.getClientPassParamOrDefault().orNullIfBlank(),
            defAssetId = channelMappingConfiguration?.assetId?.orNullIfBlank(),
            hasMapping = channelMappingConfiguration != null,
        )
    }

    private suspend fun playerDestroyed() {
        // Each call subscribes again and suspends until the first destroyed event.
        playerEvents.getPlayerDestroyedObservable()
            .observeOn(rxSchedulerProvider.computation())
            .awaitFirst()
    }

    companion object {
        const val PLUGIN_NAME = "NielsenDcrPlugin"
        const val PLUGIN_VERSION = "1.0.0"
        /**
         * 10_000 ms, which is one payload every 10 seconds.
         */
        const val DEFAULT_PAYLOAD_TIMER_FREQUENCY_MS = 10_000L
    }
}

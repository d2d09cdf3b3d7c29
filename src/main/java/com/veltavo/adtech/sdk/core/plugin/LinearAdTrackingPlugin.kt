/*
 * For each playback it follows, this builds a Stream for a LinearAdTracker: the ad or chapter
 * range in play, a StateFlow of the playhead and a StateFlow of the playback state.
 * transformLatestStream drives the per-playback block. That block opens telemetry, starts both
 * StateFlows and waits for playback info resolution, then emits a Stream only on success. One
 * field, lastStreamTelemetry, is shared: the per-playback block writes it, while the first-frame
 * mapping and the player-destroyed teardown read it. The extensions at the end turn timeline
 * ranges into ActiveRange.LinearAd values, working out the break's type index and the ad's content
 * position.
 */
package com.veltavo.adtech.sdk.core.plugin

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.LinearAdTracker
import com.veltavo.adtech.sdk.core.domain.PlaybackState
import com.veltavo.adtech.sdk.core.domain.Stream
import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.adtech.sdk.playerservices.playbackId
import com.veltavo.adtech.sdk.playerservices.getPlayerDestroyedObservable
import com.veltavo.adtech.sdk.playerservices.getPlayerExitingObservable
import com.veltavo.adtech.sdk.playerservices.structurallyEquals
import com.veltavo.adtech.sdk.playerservices.toVastAdData
import com.veltavo.adtech.sdk.playerservices.transformLatestStream
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.models.timeline.extensions.getAdBreakRanges
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.plugin.Plugin
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.awaitSingle
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import kotlinx.coroutines.Dispatchers

/**
 * All work runs in pluginScope on the given dispatcher. When tracer is null, every telemetry call
 * below is skipped through the safe calls, and tracking still runs.
 */
class LinearAdTrackingPlugin(
    val playerEvents: EventConsumer,
    val sessionState: StateFlow<AdTechSdk.SessionMetadata>,
    linearAdTracker: LinearAdTracker,
    tracer: CoreTracer? = null,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val rxSchedulerProvider: SchedulerProvider = SchedulerProvider.default
) : Plugin {

    override val name: String = "core-adtech-plugin"

    override val version: Nothing? = null

    /**
     * Both init coroutines run here, so cancelling this scope stops stream building and the
     * tracker's listening together.
     */
    private val pluginScope: CoroutineScope = CoroutineScope(coroutineDispatcher)

    /**
     * Holds the tracer of the playback begun most recently, so the next playback, the teardown and
     * first-frame logging can reach it.
     */
    private var lastStreamTelemetry: CoreTracer.PlaybackTracer? = null

    // The player's event streams are RxJava 3; this runs their callbacks on the provider's scheduler.
    private val computation = Schedulers.from { rxSchedulerProvider.computation().scheduleDirect(it) }

    /**
     * Work starts during construction, so playerEvents must already be delivering events when the
     * plugin is created.
     */
    init {
        Timber.d("Initialize Core Ad Tracking Plugin")

        // take(1) lets awaitSingle resume on the first destroy event. If the observable completes
        // without emitting, awaitSingle throws instead and the teardown below does not run.
        pluginScope.launch {
            playerEvents
                .getPlayerDestroyedObservable()
                .take(1)
                .awaitSingle()

            // Cancelling the scope does not end the tracer, so the open stream is ended first.
            lastStreamTelemetry?.endStream()
            Timber.d("Tear-down Core Ad Tracking Plugin")
            // This also cancels the coroutine running now, so nothing after this line runs.
            pluginScope.cancel()
        }

        pluginScope.launch {
            val streams =
                transformLatestStream<Stream>(playerEvents, computation) {
                    // The block gets the starting event, a deferred resolution result and a flow
                    // of timeline updates. Each call first ends the tracer left by the previous
                    // playback.
                    event, resolution, timelineUpdates ->
                    lastStreamTelemetry?.endStream()

                    // This picks the playhead clock: live content uses program date time, anything
                    // else uses the stream position in milliseconds.
                    val liveContent = event.contentMetadata.initialStreamMode.isLiveContent()
                    val streamTelemetry =
                        tracer?.createTracerForPlayback(
                            event.playbackId,
                            event.contentMetadata.id,
                            liveContent,
                            if (liveContent) {
                                Position(event.playheadData.pdtData)
                            } else {
                                Position(event.playheadData.streamPlayheadMs.value)
                            },
                            Position(event.playheadData.contentPlayheadMs.value)
                        )

                    // Set before flowPlaybackState is collected, so first-frame events log to this
                    // playback's tracer.
                    lastStreamTelemetry = streamTelemetry
                    // Only the session metadata current at this moment is logged. Later changes to
                    // sessionState are not logged here.
                    streamTelemetry?.logSession(sessionState.value)

                    // coroutineScope returns only once its children end, including the eager
                    // stateIn collectors. So the emitted Stream's flows stay fed for as long as
                    // this block is active.
                    coroutineScope {
                        // The value stays Position(0) until the first frame, because
                        // flowPlayheadPosition skips every earlier event.
                        val playheadState =
                            playerEvents.flowPlayheadPosition(liveContent, computation)
                                .stateIn(
                                    scope = this,
                                    started = SharingStarted.Eagerly,
                                    initialValue = Position(0L)
                                )

                        val playbackState =
                            flowPlaybackState()
                                .stateIn(
                                    scope = this,
                                    started = SharingStarted.Eagerly,
                                    initialValue = PlaybackState.Init(Position(0L))
                                )

                        // Timeline changes are only collected when a tracer exists to log them.
                        streamTelemetry?.let { telemetry ->
                            launch {
                                // Structural equality drops timeline updates whose content matches
                                // the previous one, so identical timelines are logged once.
                                timelineUpdates
                                    .distinctUntilChanged { previous, current ->
                                        current.timeline.structurallyEquals(previous.timeline)
                                    }
                                    .collect { telemetry.logTimelineUpdate(it) }
                            }
                        }

                        // Both StateFlows are already collecting (Eagerly) while this waits, so
                        // they hold the latest values when the Stream is built.
                        when (val playbackInfoResolution = resolution.await()) {
                            is PlaybackInfoResolutionResult.Success -> {
                                streamTelemetry?.logPlaybackResolutionEnded(
                                    playbackInfoResolution.playbackInfoResolutionEndEvent
                                )

                                // Conflation means a slow collector receives only the newest
                                // active-range change.
                                val activeRanges =
                                    playerEvents.activeRangeChangeObservable.asFlow().buffer(Channel.CONFLATED)

                                val activeRange =
                                    activeRanges.onEach {
                                            // Every change that reaches collection is logged,
                                            // before it is mapped.
                                            streamTelemetry?.logActiveRangeChanged(it)
                                        }
                                        .map { e ->
                                            val range = e.range

                                            // A linear ad range becomes a LinearAd with its break
                                            // metadata. Any other range becomes a Chapter at its
                                            // start time.
                                            when (range) {
                                                is LinearAdRange -> range.toInteractorLinearAd()
                                                else -> ActiveRange.Chapter(Position(range.startTimeMs.value))
                                            }
                                        }

                                // playbackId comes from the resolution's sessionId, not from
                                // event.playbackId used for telemetry. Liveness comes from the
                                // selected stream's mode rather than initialStreamMode.
                                val stream =
                                    Stream(
                                        playbackId =
                                            playbackInfoResolution.playbackInfoResolutionEndEvent
                                                .sessionId,
                                        contentId = event.contentMetadata.id,
                                        isManifestDynamic =
                                            playbackInfoResolution.selectedStream.streamMode
                                                .isLiveContent(),
                                        activeRange = activeRange,
                                        playheadState = playheadState,
                                        playbackState = playbackState
                                    )
                                emit(stream)
                            }
                            else -> {
                                // A failed resolution ends this playback's telemetry and emits no
                                // Stream.
                                streamTelemetry?.endStream()
                            }
                        }
                    }
                }

            // The tracker receives the flow of Streams built above.
            linearAdTracker.listen(streams)
        }
    }

    /**
     * Player state events become PlaybackState values. Other event types are dropped, player exit
     * adds Exiting, and a value equal to the previous one is not re-emitted. Conflation keeps only
     * the newest state for a slow collector.
     */
    private fun flowPlaybackState() =
        playerEvents
            .allEventsObservable
            .ofType(PlaybackStateEvent::class.java)
            .observeOn(computation)
            .map { event ->
                val state: PlaybackState? =
                    when (event) {
                        is PlaybackStateEvent.FirstFrameRenderEvent -> {
                            // This logs to whichever tracer was stored last when the event
                            // arrives.
                            lastStreamTelemetry?.logFirstFrameRendered(
                                event.streamInfo,
                                event.playheadData
                            )
                            PlaybackState.Init(Position(event.playheadData.streamPlayheadMs.value))
                        }
                        is PlaybackStateEvent.PlayingEvent ->
                            PlaybackState.Playing(Position(event.playheadData.streamPlayheadMs.value))
                        is PlaybackStateEvent.PausedEvent ->
                            PlaybackState.Paused(Position(event.playheadData.streamPlayheadMs.value))
                        is PlaybackStateEvent.SeekStartEvent ->
                            PlaybackState.Seeking(
                                Position(event.currentPlayheadData.streamPlayheadMs.value),
                                Position(event.intendedSeekPosition.value)
                            )
                        else -> null
                    }
                // RxJava does not allow map to return null, so the nullable state is wrapped here,
                // and the next two steps keep only Success values and unwrap them.
                state.toOptionalResult()
            }
            .ofType(OptionalResult.Success::class.java)
            .map { optional -> optional.value as PlaybackState }
            .mergeWith(playerEvents.getPlayerExitingObservable().map { PlaybackState.Exiting })
            .distinctUntilChanged()
            .asFlow()
            .buffer(Channel.CONFLATED)

}

/**
 * The playhead of the stream in play: its program date time on live streams, its stream position
 * otherwise, from the first rendered frame on.
 */
internal fun EventConsumer.flowPlayheadPosition(isLive: Boolean, computation: Scheduler) =
    this
        .playbackStateEventsObservable
        // Skip data before the first frame was rendered
        .skipWhile { it !is PlaybackStateEvent.FirstFrameRenderEvent }
        .filter {
            // Drop playback session end events
            it !is PlaybackStateEvent.PlaybackSessionEndEvent
        }
        .map { if (isLive) it.playheadData.pdtData else it.playheadData.streamPlayheadMs.value }
        .mergeWith(
            playbackProgressObservable.map {
                // Progress ticks use the same live-or-not clock as state events, so after merging,
                // distinctUntilChanged drops a tick that repeats a state event's position.
                if (isLive) it.playheadData.pdtData else it.playheadData.streamPlayheadMs.value
            }
        )
        .observeOn(computation)
        .distinctUntilChanged()
        .map { Position(it) }
        .asFlow()
        .buffer(Channel.CONFLATED)

/**
 * Combines the ad's own data with its parent break's data. adCount is the number of ranges in the
 * break, and a break without a spliceEventId gets an empty id.
 */
internal suspend fun LinearAdRange.toInteractorLinearAd(): ActiveRange.LinearAd {
    val data = getData()
    val breakData = parent.getData()
    // Any break type other than PREROLL or POSTROLL, MIDROLL included, maps to MIDROLL.
    val type =
        when (breakData.type) {
            AdBreakData.AdBreakType.PREROLL -> ActiveRange.AdBreak.Type.PREROLL
            AdBreakData.AdBreakType.POSTROLL -> ActiveRange.AdBreak.Type.POSTROLL
            else -> ActiveRange.AdBreak.Type.MIDROLL
        }

    return ActiveRange.LinearAd(
        ad = data.toVastAdData(),
        adIndexInBreak = linearAdIndex,
        startPosition = Position(startTimeMs.value),
        duration = Duration(durationMs.value),
        adBreak =
            ActiveRange.AdBreak(
                adBreakStartPosition = Position(parent.startTimeMs.value),
                adBreakDuration = Duration(parent.durationMs.value),
                adCount = parent.children.size,
                breakId = breakData.id,
                id = breakData.spliceEventId ?: "",
                type = type,
                typeIndex = parent.getTypeIndex(),
                impressionBeaconUrls = breakData.beacons.impression,
                completeBeaconUrls = breakData.beacons.complete
            ),
        contentPosition = getContentStartPosition(),
        type =
            when (data.type) {
                // This when has no else, so it must cover every LinearAdData.Type value, and a new
                // type needs a branch here.
                LinearAdData.Type.AD -> ActiveRange.LinearAd.Type.AD
                LinearAdData.Type.KIDS_BUMPER -> ActiveRange.LinearAd.Type.KIDS_BUMPER
                LinearAdData.Type.SPONSOR -> ActiveRange.LinearAd.Type.SPONSOR
                LinearAdData.Type.FILLER -> ActiveRange.LinearAd.Type.FILLER
            }
    )
}

/**
 * Non-midroll breaks get 0. A midroll gets its position among its parent's breaks, minus one when
 * the first break is a preroll. For example, in [preroll, mid, mid] the second mid has index 2,
 * which gives 1.
 */
private suspend fun AdBreakRange.getTypeIndex(): Int {
    val b = parent
    val breakData = getData()
    val type = breakData.type

    if (type != AdBreakData.AdBreakType.MIDROLL) return 0

    // A leading preroll is not counted in midroll indices
    val firstBreak = b.getAdBreakRanges().firstOrNull() ?: return 0
    val firstBreakData = firstBreak.getData()

    // When this break is not in the list, indexOf gives -1. The preroll branch clamps that to 0,
    // and the other branch returns -1.
    val mappedBreakCount = b.getAdBreakRanges().indexOf(this)

    return if (firstBreakData.type == AdBreakData.AdBreakType.PREROLL) {
        max(mappedBreakCount.dec(), 0)
    } else {
        mappedBreakCount
    }
}

/**
 * Moves the parent break's start from stream time to content time by subtracting the durations of
 * the breaks listed before it. takeWhile stops at this break, or sums every break if it is absent.
 * Every ad in one break therefore gets the same value.
 */
private fun LinearAdRange.getContentStartPosition(): Position {
    val b = parent
    val breakChildren = b.parent.getAdBreakRanges().takeWhile { it != b }
    val durationBefore = breakChildren.sumOf { it.durationMs.value }
    // Example: a break starting at 600000 ms after breaks of 30000 and 15000 ms gives a content
    // position of 555000.
    return Position(b.startTimeMs.value) - Duration(durationBefore)
}

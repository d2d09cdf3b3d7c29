/*
 * Turns a stream's playback state, playhead and active range into client-side SSAI beacon events
 * for linear ads and their ad breaks. listen follows the newest stream and, inside it, the newest
 * active range. For each ad range it emits a break-start beacon when the break differs from the
 * previous ad's, then trackAd follows the ad until it completes, is exited or the range changes.
 * flowEventsForLinearAd merges playback-driven lifecycle events with clicks, and handleAdEvent
 * maps each event to the ad's beacon URL lists. Every beacon goes to one shared flow, stamped with
 * the dispatch flag chosen for the current stream, and resolveAdTransition closes the previous ad
 * on each range change.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.PlaybackState
import com.veltavo.adtech.sdk.core.domain.Stream
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBreakBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiBeaconSent
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiClientSideBeaconPluginOutputEvent
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.abs
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.transformWhile
import timber.log.Timber as LogTree

/**
 * adBoundaryLeeway has two uses: it snaps a playhead near an ad's start onto that start, and it
 * ends progress tracking that much before the ad's full duration.
 */
class BeaconsTracker(
    val adBoundaryLeeway: Duration,
    private val config: SsaiBeaconingConfig,
) {
    /**
     * With replay = 1, a collector that subscribes late still receives the most recent beacon
     * event. Beacons are offered with tryEmit, so the buffer takes every beacon due while a
     * collector is still sending an earlier one.
     */
    private val _outputEvents =
        MutableSharedFlow<SsaiClientSideBeaconPluginOutputEvent>(
            replay = 1,
            extraBufferCapacity = Int.MAX_VALUE,
            onBufferOverflow = BufferOverflow.SUSPEND,
        )

    /**
     * Shared by every beacon emitted while the current stream is followed. listen resets it per
     * stream from the live or VOD config switch. Beacons are still emitted when it is false; only
     * their dispatch field carries it.
     */
    private var dispatchBeacons: Boolean = true

    /**
     * Read-only view of the beacon flow, so outside code can collect but not emit.
     */
    val outputEvents: SharedFlow<SsaiClientSideBeaconPluginOutputEvent>
        get() = _outputEvents.asSharedFlow()

    /**
     * Per-stream record of what listen is following. TrackingAd.resolution is mutable and starts
     * null; handleAdEvent or resolveAdTransition sets it before the next range is handled.
     */
    sealed class AdTrackingState {
        data class TrackingAd(
            val ad: ActiveRange.AdRange,
            var resolution: AdResolution? = null,
        ) : AdTrackingState()

        data object Idle : AdTrackingState()
    }

    /**
     * How an ad ended. Only Completed can lead to a break-complete beacon in resolveAdTransition.
     */
    sealed class AdResolution {
        data class Skipped(
            val from: Position,
        ) : AdResolution()

        data object Completed : AdResolution()
    }

    /**
     * Progress state for one ad, created once per flowEventsForLinearAd call. The fired flags and
     * adStartPlayhead survive a restart of Playing handling after a pause, so quartiles are not
     * sent twice.
     */
    class PlayingAdState(
        val range: ActiveRange.AdRange,
        adBoundaryLeeway: Duration,
    ) {
        /**
         * Set from the first playhead sample seen while playing, not from the snapped start passed
         * to trackAd; all quartile offsets are measured from it.
         */
        var adStartPlayhead: Position? = null
        var q1Fired: Boolean = false
        var q2Fired: Boolean = false
        var q3Fired: Boolean = false

        /**
         * With a 20 s ad and a 1 s leeway the offsets are 5 s, 10 s and 15 s, and adEndThreshold
         * is 19 s.
         */
        val q1Offset: Duration = range.duration * FIRST_QUARTILE
        val q2Offset: Duration = range.duration * MIDPOINT
        val q3Offset: Duration = range.duration * THIRD_QUARTILE
        val adEndThreshold: Duration = range.duration - adBoundaryLeeway
    }

    /**
     * Per-ad events produced by flowEventsForLinearAd; each carries the playhead that is recorded
     * on the beacons it triggers.
     */
    sealed class AdEvent {
        abstract val position: Position

        data class AdStarted(
            override val position: Position,
        ) : AdEvent()

        data class AdFirstQuartile(
            override val position: Position,
        ) : AdEvent()

        data class AdMidpoint(
            override val position: Position,
        ) : AdEvent()

        data class AdThirdQuartile(
            override val position: Position,
        ) : AdEvent()

        data class AdCompleted(
            override val position: Position,
        ) : AdEvent()

        data class AdClicked(
            override val position: Position,
        ) : AdEvent()

        data class AdExited(
            override val position: Position,
        ) : AdEvent()
    }

    /**
     * Break-level events raised by listen when the active range enters a new break or leaves one.
     */
    sealed class AdBreakEvent {
        abstract val adRange: ActiveRange.AdRange
        abstract val position: Position

        data class Started(
            override val adRange: ActiveRange.AdRange,
            override val position: Position,
        ) : AdBreakEvent()

        data class Completed(
            override val adRange: ActiveRange.AdRange,
            override val position: Position,
        ) : AdBreakEvent()
    }

    /**
     * Suspends until the ad completes or is exited, or until listen cancels it because the active
     * range changed.
     */
    private suspend fun trackAd(
        adArea: ActiveRange.AdRange,
        stream: Stream,
        ad: AdTrackingState.TrackingAd,
        currentPlayhead: Position,
    ) {
        flowEventsForLinearAd(
            adArea,
            stream,
            currentPlayhead,
        ).collect { event ->
            handleAdEvent(event, adArea, stream, ad)
        }
    }

    /**
     * Maps one ad event to the matching URL list of the ad's linear creative and emits a beacon
     * per URL; a missing creative or list emits nothing.
     */
    private fun handleAdEvent(
        event: AdEvent,
        range: ActiveRange.AdRange,
        stream: Stream,
        adState: AdTrackingState.TrackingAd,
    ) {
        val trackingEvents = range.ad.creative?.linear?.trackingEvents
        when (event) {
            is AdEvent.AdStarted ->
                emitAdBeacons(
                    range.ad.impression,
                    LinearAdBeacon::Impression,
                    range,
                    stream,
                    event.position,
                )

            is AdEvent.AdFirstQuartile ->
                emitAdBeacons(
                    trackingEvents?.firstQuartile,
                    LinearAdBeacon::FirstQuartile,
                    range,
                    stream,
                    event.position,
                )

            is AdEvent.AdMidpoint ->
                emitAdBeacons(
                    trackingEvents?.midpoint,
                    LinearAdBeacon::Midpoint,
                    range,
                    stream,
                    event.position,
                )

            is AdEvent.AdThirdQuartile ->
                emitAdBeacons(
                    trackingEvents?.thirdQuartile,
                    LinearAdBeacon::ThirdQuartile,
                    range,
                    stream,
                    event.position,
                )

            is AdEvent.AdCompleted -> {
                // Recorded before the beacons so resolveAdTransition can later close the break as
                // completed.
                adState.resolution = AdResolution.Completed

                // Completion beacons are sent only for LinearAd ranges, although the resolution is
                // recorded for every ad range.
                if (range is ActiveRange.LinearAd) {
                    emitAdBeacons(
                        trackingEvents?.complete,
                        LinearAdBeacon::Complete,
                        range,
                        stream,
                        event.position,
                    )
                }
            }

            is AdEvent.AdClicked -> {
                emitAdBeacons(
                    range.ad.creative
                        ?.linear
                        ?.videoClicks
                        ?.clickTracking,
                    LinearAdBeacon::ClickTracking,
                    range,
                    stream,
                    event.position,
                )
            }

            is AdEvent.AdExited -> {
                // An exit emits no beacon; it only marks the ad as skipped, which suppresses the
                // break-complete beacon.
                adState.resolution = AdResolution.Skipped(event.position)
                LogTree.d(
                    "BeaconsTracker Ad skipped: ${range.ad.id} at ${event.position}",
                )
            }
        }
    }

    /**
     * Started always sends the break's slot impression URLs; Completed sends slot-complete URLs
     * only for LinearAd ranges.
     */
    internal fun onAdBreakEvent(
        event: AdBreakEvent,
        stream: Stream,
    ) {
        when (event) {
            is AdBreakEvent.Started -> {
                LogTree.d(
                    "BeaconsTracker Ad Break Started: ${event.adRange.adBreak.breakId} at ${event.position}",
                )
                emitAdBreakBeacons(
                    event.adRange.adBreak.impressionBeaconUrls,
                    LinearAdBreakBeacon::SlotImpression,
                    event.adRange,
                    stream,
                    event.position,
                )
            }

            is AdBreakEvent.Completed -> {
                if (event.adRange is ActiveRange.LinearAd) {
                    val adBreak = event.adRange.adBreak
                    LogTree.d("BeaconsTracker Ad Break Completed: ${adBreak.breakId}")
                    emitAdBreakBeacons(
                        adBreak.completeBeaconUrls,
                        LinearAdBreakBeacon::SlotComplete,
                        event.adRange,
                        stream,
                        event.position,
                    )
                }
            }
        }
    }

    /**
     * Emits one LinearAdBreakBeacon per URL; an empty list emits nothing.
     */
    private fun emitAdBreakBeacons(
        urls: List<String>,
        toBeacon: (Http.Url) -> LinearAdBreakBeacon,
        range: ActiveRange.AdRange,
        stream: Stream,
        position: Position,
    ) {
        // beaconIndex is the URL's index in the list, so three URLs give 0, 1 and 2.
        urls.forEachIndexed { idx, url ->
            _outputEvents.tryEmit(
                SsaiBeaconSent.LinearAdBreakBeaconSent(
                    adRange = range,
                    stream = stream,
                    beacon = toBeacon(Http.Url(url)),
                    beaconIndex = idx,
                    playhead = position,
                    dispatch = dispatchBeacons,
                ),
            )
        }
    }

    /**
     * Same as emitAdBreakBeacons for ad-level beacons, but accepts a null list, which emits
     * nothing.
     */
    private fun emitAdBeacons(
        urls: List<String>?,
        toBeacon: (Http.Url) -> LinearAdBeacon,
        range: ActiveRange.AdRange,
        stream: Stream,
        position: Position,
    ) {
        // beaconIndex is the URL's position in the list, e.g. 0 and 1 for a two-URL impression
        // list.
        urls?.forEachIndexed { idx, url ->
            _outputEvents.tryEmit(
                SsaiBeaconSent.LinearAdBeaconSent(
                    adRange = range,
                    stream = stream,
                    beacon = toBeacon(Http.Url(url)),
                    beaconIndex = idx,
                    playhead = position,
                    dispatch = dispatchBeacons,
                ),
            )
        }
    }

    /**
     * transformLatest restarts Playing handling each time playbackState changes, cancelling the
     * previous playhead collection while the shared PlayingAdState keeps progress.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun flowEventsForLinearAd(
        range: ActiveRange.AdRange,
        stream: Stream,
        position: Position,
    ): Flow<AdEvent> {
        // One state per ad: quartile flags and start playhead are not reset when playback pauses
        // and resumes.
        val playingAdState = PlayingAdState(range, adBoundaryLeeway)

        val lifecycleFlow: Flow<AdEvent> =
            stream.playbackState
                .transformLatest<PlaybackState, AdEvent> { playbackState ->
                    when (playbackState) {
                        is PlaybackState.Playing -> emitPlayingAdEvents(this, playingAdState, stream)
                        is PlaybackState.Exiting -> emit(AdEvent.AdExited(stream.currentPlayhead))
                        else -> {}
                    }
                }.onStart {
                    // AdStarted is emitted first, with the snapped start position from listen,
                    // before any playback state is handled.
                    emit(AdEvent.AdStarted(position))
                }

        // A stream without a click flow contributes no click events.
        val clickEvents: Flow<AdEvent> =
            stream.adClickEvents?.map { AdEvent.AdClicked(it) } ?: emptyFlow()

        // Stop tracking once the ad has either completed or been exited
        return merge(lifecycleFlow, clickEvents)
            .transformWhile<AdEvent, AdEvent> { event ->
                emit(event)
                // transformWhile emits the terminal event before stopping, so handleAdEvent still
                // sees AdCompleted or AdExited; stopping also cancels click collection.
                event !is AdEvent.AdCompleted && event !is AdEvent.AdExited
            }
    }

    /**
     * Follows the playhead and raises quartile events, then emits AdCompleted once the ad's end
     * threshold is reached.
     */
    private suspend fun emitPlayingAdEvents(
        collector: FlowCollector<AdEvent>,
        state: PlayingAdState,
        stream: Stream,
    ) {
        stream.playheadState
            .takeWhile { playhead ->
                // Keep following the playhead until it reaches the end threshold of the ad
                val adStart = state.adStartPlayhead
                // The sample that reaches the threshold is not collected, and collection ends. If
                // playheadState itself finishes earlier, the code after the loop still runs and
                // AdCompleted is emitted.
                adStart == null || playhead - adStart < state.adEndThreshold
            }.collect { playhead ->
                val adStart = state.adStartPlayhead ?: playhead.also { state.adStartPlayhead = it }
                val elapsed = playhead - adStart
                // At most one quartile fires per sample, in order: with offsets 5, 10 and 15 s, a
                // first post-start sample at 12 s elapsed fires only AdFirstQuartile, and the next
                // sample fires AdMidpoint.
                when {
                    !state.q1Fired && elapsed >= state.q1Offset -> {
                        state.q1Fired = true
                        collector.emit(AdEvent.AdFirstQuartile(playhead))
                    }

                    !state.q2Fired && elapsed >= state.q2Offset -> {
                        state.q2Fired = true
                        collector.emit(AdEvent.AdMidpoint(playhead))
                    }

                    !state.q3Fired && elapsed >= state.q3Offset -> {
                        state.q3Fired = true
                        collector.emit(AdEvent.AdThirdQuartile(playhead))
                    }
                }
            }
        // Completion is stamped with the ad's end position rather than the last playhead seen.
        collector.emit(AdEvent.AdCompleted(state.range.adEndPosition))
    }

    /**
     * collectLatest cancels tracking of the previous stream when a new one arrives; adTracking is
     * local, so ad state never carries across streams.
     */
    suspend fun listen(streams: Flow<Stream>) {
        streams.collectLatest { stream ->
            dispatchBeacons = shouldDispatch(stream.isManifestDynamic)
            LogTree.d(
                "BeaconsTracker New stream: ${stream.playbackId}, dispatchBeacons=$dispatchBeacons",
            )

            var adTracking: AdTrackingState = AdTrackingState.Idle

            // A range change cancels the running trackAd, so the old ad's resolution holds
            // whatever its events set before the switch.
            stream.activeRange.collectLatest { range ->
                val initialPlayhead = stream.currentPlayhead
                val lastAdState = adTracking

                // Closes the previous ad first, so a break-complete beacon precedes the next
                // break's start beacon.
                if (lastAdState is AdTrackingState.TrackingAd) {
                    resolveAdTransition(range, lastAdState, initialPlayhead)?.let {
                        onAdBreakEvent(it, stream)
                    }
                }

                if (range is ActiveRange.AdRange) {
                    // A playhead within the leeway of the range start counts as the start itself.
                    val adStartPlayhead = snapToAdBoundary(initialPlayhead, range.startPosition)
                    // A new ad break starts only when the previous ad belonged to another break
                    if (lastAdState !is AdTrackingState.TrackingAd || lastAdState.ad.adBreak != range.adBreak) {
                        onAdBreakEvent(AdBreakEvent.Started(range, adStartPlayhead), stream)
                    }
                    // Stored before trackAd suspends, so the next range change can read this ad
                    // and its resolution.
                    val adState = AdTrackingState.TrackingAd(range)
                    adTracking = adState
                    trackAd(range, stream, adState, adStartPlayhead)
                } else {
                    // A non-ad range clears tracking, so the next ad always starts a new break.
                    adTracking = AdTrackingState.Idle
                }
            }
        }
    }

    /**
     * Chooses the live or VOD switch from whether the manifest is dynamic.
     */
    private fun shouldDispatch(isManifestDynamic: Boolean): Boolean =
        if (isManifestDynamic) {
            config.enableClientSideBeaconingForLive
        } else {
            config.enableClientSideBeaconingForVod
        }

    /**
     * With a 1 s leeway and an ad starting at 30 s, a playhead at 30.4 s gives 30 s, while 32 s is
     * returned unchanged.
     */
    private fun snapToAdBoundary(
        playhead: Position,
        adStart: Position,
    ): Position =
        if (abs(playhead - adStart) < adBoundaryLeeway) {
            adStart
        } else {
            playhead
        }

    /**
     * Returns a break-complete event only when leaving the break after the last ad completed;
     * staying in the same break or a skipped ad gives null.
     */
    private fun resolveAdTransition(
        range: ActiveRange,
        lastAdState: AdTrackingState.TrackingAd,
        initialPlayhead: Position,
    ): AdBreakEvent? {
        // An ad interrupted by a range change before completing or exiting is treated as skipped
        // at the current playhead.
        if (lastAdState.resolution == null) {
            lastAdState.resolution = AdResolution.Skipped(initialPlayhead)
            LogTree.d(
                "BeaconsTracker Ad skipped (unresolved): " +
                    "${lastAdState.ad.ad.id} at $initialPlayhead",
            )
        }

        return when {
            range is ActiveRange.AdRange && range.adBreak == lastAdState.ad.adBreak -> null

            else -> {
                // resolution is non-null here, as the first step of this method sets it when it
                // was missing.
                when (val result = lastAdState.resolution!!) {
                    AdResolution.Completed ->
                        AdBreakEvent.Completed(
                            lastAdState.ad,
                            lastAdState.ad.adEndPosition,
                        )
                    is AdResolution.Skipped -> {
                        LogTree.d(
                            "BeaconsTracker Ad Break Skipped: " +
                                "${lastAdState.ad.adBreak.breakId} at ${result.from}",
                        )
                        null
                    }
                }
            }
        }
    }

    /**
     * Fractions of the ad duration at which quartile beacons fire.
     */
    companion object {
        private const val FIRST_QUARTILE = 0.25
        private const val MIDPOINT = 0.5
        private const val THIRD_QUARTILE = 0.75
    }
}

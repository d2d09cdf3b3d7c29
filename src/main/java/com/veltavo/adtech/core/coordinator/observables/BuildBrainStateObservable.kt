/*
 * Turns the player's playhead events into a stream of BrainState snapshots. It does this by
 * folding each event, paired with the latest timeline state, into the previous snapshot.
 * reduceBrainState is the fold step and calls the private helpers in a fixed order. validateWindow
 * first decides whether the playhead moved forward by a plausible amount, which gates the
 * watched-time totals. The play and seek flags then set the timeline horizon, and the horizon plus
 * the previous search index pick which forecast entries fire. Each snapshot carries the horizon
 * and search index forward, so the next event resumes where this one stopped.
 */
package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.extensions.pairWithLatestFrom
import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.coordinator.events.PlayheadEvent
import com.veltavo.adtech.core.coordinator.helpers.BrainState
import com.veltavo.adtech.core.coordinator.helpers.StreamStateImpl
import com.veltavo.adtech.core.coordinator.helpers.TimelineState
import com.veltavo.adtech.core.coordinator.helpers.calculateContentWatchedInWindow
import com.veltavo.adtech.core.coordinator.helpers.createStreamTime
import com.veltavo.adtech.core.coordinator.helpers.findTimelineContext
import com.veltavo.adtech.core.coordinator.helpers.findUpcomingAdBreakStateAt
import com.veltavo.adtech.core.coordinator.helpers.initialBrainState
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.models.toContentPosition
import com.veltavo.adtech.core.modules.events.StreamTime
import io.reactivex.Observable

/**
 * Only PlayheadEvent instances drive the stream; timeline updates alone produce no new state.
 */
internal fun buildBrainStateObservable(
    playerAdapterEvents: Observable<PlayerAdapterEvent>,
    timelineStateObservable: Observable<TimelineState>,
    config: CoordinatorConfig,
): Observable<BrainState> {

    // The config values are read once here and captured by the reducer for the life of the stream.
    val heartbeatStep = config.heartbeatStep
    val heartbeatFudgeFactor = config.heartbeatFudgeFactor
    val timelineLeeway = config.timelineLeeway
    val adBreakWillStartLookahead = config.adBreakWillStartLookahead

    // The timeline stream is seeded with TimelineState.empty so a latest timeline value exists
    // from the start; scan emits its seed first, and skip(1) drops that initialBrainState so only
    // reduced states reach subscribers.
    return playerAdapterEvents
        .ofType(PlayheadEvent::class.java)
        .pairWithLatestFrom(timelineStateObservable.startWith(TimelineState.empty))
        .scan(
            initialBrainState,
            reduceBrainState(
                adBreakWillStartLookahead,
                heartbeatStep,
                timelineLeeway,
                heartbeatFudgeFactor
            )
        )
        .skip(1)
}

/**
 * Builds the fold step. isSeeking becomes true on Seeking and stays true across later events until
 * a Seeked arrives. Fullscreen, captions, audio language and resolution change only on their own
 * event type and otherwise carry over from the previous state.
 */
internal fun reduceBrainState(
    adBreakWillStartLookahead: Playback.Duration,
    heartbeatStep: Playback.Duration,
    timelineLeeway: Playback.Duration,
    heartbeatFudgeFactor: Double
): (BrainState, Pair<PlayheadEvent, TimelineState?>) -> BrainState = { previousState, (event, timelineState) ->
    val doTimelineUpdate = validateWindow(
        heartbeatStep,
        heartbeatFudgeFactor,
        previousState.streamPosition,
        event.position
    )
    val streamTime = calculateNextStreamTime(previousState, event, timelineState!!, doTimelineUpdate)
    val isPlaying = calculateIsPlaying(previousState, event)
    val isSeeking = (event is PlayerAdapterEvent.Seeking || (previousState.isSeeking && event !is PlayerAdapterEvent.Seeked))
    val timelineHorizon = calculateTimelineHorizon(
        heartbeatStep,
        timelineLeeway,
        previousState,
        event,
        isPlaying,
        isSeeking
    )
    val (timelineSearchFromIndex, timelineEntries) = findTimelineEntries(
        heartbeatStep,
        heartbeatFudgeFactor,
        previousState,
        timelineState,
        timelineHorizon,
        isSeeking
    )
    val upcomingAdBreakState = findTimelineContext(event.position, timelineState.timelineInfo)
    val adBreakStartState = findUpcomingAdBreakStateAt(
        event.position,
        adBreakWillStartLookahead,
        timelineState.adBreaks
    )
    val streamEndTimelineEntries = if (event is PlayerAdapterEvent.StreamComplete) {
        // On StreamComplete, every remaining forecast entry from the search index whose trigger
        // time is at or past the new horizon is returned for the end of the stream.
        streamEndEntries(timelineSearchFromIndex, timelineHorizon, timelineState)
    } else {
        // Any other event yields no stream-end entries.
        listOf()
    }
    val isFullscreen = (event as? PlayerAdapterEvent.FullScreenChanged)?.isFullScreen
        ?: previousState.isFullScreen
    val closedCaptions = (event as? PlayerAdapterEvent.ClosedCaptionsChanged)?.settings
        ?: previousState.closedCaptions
    val currentAudioLanguage = (event as? PlayerAdapterEvent.AudioLanguageChanged)?.audioLanguage
        ?: previousState.audioLanguage
    val currentStreamResolution =
        (event as? PlayerAdapterEvent.StreamQualityChanged)?.resolution
            ?: previousState.videoResolution

    val streamState = StreamStateImpl(
        streamTime = streamTime,
        timelineContext = upcomingAdBreakState,
        upcomingAdBreakStartState = adBreakStartState,
        isFullScreen = isFullscreen,
        closedCaptions = closedCaptions,
        audioLanguage = currentAudioLanguage,
        videoResolution = currentStreamResolution
    )
    BrainState(
        event,
        streamState,
        timelineState,
        isPlaying,
        isSeeking,
        timelineHorizon,
        doTimelineUpdate,
        timelineEntries,
        streamEndTimelineEntries,
        timelineSearchFromIndex
    )
}

/**
 * Pause, Buffering, Seeking and Exit stop playback and Play starts it; every other event keeps the
 * previous flag.
 */
private fun calculateIsPlaying(
    previousState: BrainState,
    event: PlayheadEvent
): Boolean = when (event) {
    is PlayerAdapterEvent.Pause -> false
    is PlayerAdapterEvent.Buffering -> false
    is PlayerAdapterEvent.Seeking -> false
    is PlayerAdapterEvent.Exit -> false
    is PlayerAdapterEvent.Play -> true
    else -> previousState.isPlaying
}

private fun calculateNextStreamTime(
    previousState: BrainState,
    event: PlayheadEvent,
    timelineInfo: TimelineInfo,
    doTimelineUpdate: Boolean
): StreamTime {
    // Clamping to 0 keeps a negative previous position from inflating the watched window.
    val streamPosition = previousState.streamPosition.coerceAtLeast(Playback.Position(0L))
    var totalContentTimeWatched = previousState.totalContentWatched
    var totalStreamTimeWatched = previousState.totalStreamWatched
    // Totals are frozen while the previous state was seeking or when the jump was not a valid
    // heartbeat window, so seeks and large hops never count as watched time.
    if (previousState.isSeeking || !doTimelineUpdate) {
        // do nothing
    } else if (event.position > streamPosition) {
        // Example: moving from 10000 to 11000 with no ad break in between adds 1000 to both
        // totals; if an ad break covers part of that span, the content total grows by less.
        totalContentTimeWatched += calculateContentWatchedInWindow(
            streamPosition,
            event.position,
            timelineInfo.adBreaks,
        )
        // Stream time counts the whole forward span, including ad time.
        totalStreamTimeWatched += event.position - streamPosition
    }

    // The content position is derived from the stream position by removing ad break time according
    // to the timeline's ad breaks.
    return createStreamTime(event.position, event.position.toContentPosition(timelineInfo.adBreaks), totalContentTimeWatched, totalStreamTimeWatched)
}

private fun calculateTimelineHorizon(
    heartbeatStep: Playback.Duration,
    timelineLeeway: Playback.Duration,
    previousState: BrainState,
    event: PlayheadEvent,
    isPlaying: Boolean,
    isSeeking: Boolean
): Playback.Position {
    return when {
        // During or right after a seek, the horizon snaps to the new position, even if that moves
        // it backwards.
        isSeeking || event is PlayerAdapterEvent.Seeked -> event.position
        // While playing, the horizon looks one heartbeat plus leeway ahead and never moves back.
        // Example: position 10000, step 1000, leeway 500 and previous horizon 10800 give
        // max(10800, 11500) = 11500.
        isPlaying && event !is PlayerAdapterEvent.PlayerErrored -> maxOf(
            previousState.timelineHorizon,
            event.position + heartbeatStep + timelineLeeway
        )
        else -> maxOf(previousState.timelineHorizon, event.position)
    }
}

@Suppress("ComplexMethod")
private fun findTimelineEntries(
    heartbeatStep: Playback.Duration,
    heartbeatFudgeFactor: Double,
    previousState: BrainState,
    timelineState: TimelineState,
    playheadPosition: Playback.Position,
    isSeeking: Boolean
): Pair<Int, List<TimelineEntry>> {
    // True when the timeline info equals the one in the previous state.
    val hasTimelineChanged = timelineState.timelineInfo == previousState.timelineState.timelineInfo
    // The previous search index is reused only for an equal timeline with no seek in progress;
    // otherwise the search restarts at 0.
    var timelineSearchFromIndex = if (hasTimelineChanged && !previousState.isSeeking) {
        previousState.timelineSearchFromIndex
    } else {
        0
    }

    // The horizon must have advanced, but by no more than heartbeatStep times the fudge factor.
    // Example: with a step of 1000 and a factor of 1.5, a move from 11000 to 12000 qualifies and a
    // move to 13000 does not.
    val hasInterimHeartbeat = (
        previousState.timelineHorizon < playheadPosition &&
            (
                playheadPosition - previousState.timelineHorizon <=
                    (heartbeatStep * heartbeatFudgeFactor)
                )
        )

    // No entries fire around seeks or for out-of-range jumps, but the search index still carries
    // forward.
    return if (isSeeking || previousState.isSeeking || !hasInterimHeartbeat) {
        Pair(timelineSearchFromIndex, emptyList())
    } else {
        // withIndex keeps each entry's position in the full forecast list, so the next search
        // index can be recorded.
        val lastTriggersSinceHorizon = timelineState.forecastTimeline
            .withIndex()
            .drop(timelineSearchFromIndex)
            .dropWhile { (_, entry) ->
                entry.triggerTime < previousState.timelineHorizon
            }

        // Entries with trigger times in the range from the previous horizon up to, but not
        // including, the new one are selected.
        val entriesToTrigger = lastTriggersSinceHorizon
            .takeWhile { (_, entry) ->
                entry.triggerTime < playheadPosition
            }.let { entries -> // Cap the entries at the timeline's trigger time cap
                timelineState.triggerTimeCap?.let {
                    // The cap is inclusive, and the cap filter runs after takeWhile, so capped
                    // entries are dropped rather than ending the scan.
                    entries.filter { (_, entry) -> entry.triggerTime <= it }
                } ?: entries
            }

        if (entriesToTrigger.isNotEmpty()) {
            // The next search starts just past the last entry fired; if nothing fired, the index
            // stays put.
            timelineSearchFromIndex = entriesToTrigger.last().index + 1
        }

        Pair(
            timelineSearchFromIndex,
            entriesToTrigger.map { it.value }
        )
    }
}

/**
 * Entries before the given position are skipped; the caller passes the timeline horizon here, not
 * the raw playhead.
 */
private fun streamEndEntries(
    timelineSearchFromIndex: Int,
    playheadPosition: Playback.Position,
    timelineState: TimelineState
): List<TimelineEntry> {
    // Starts at this state's search index, which findTimelineEntries resets to 0 for a new
    // timeline, so it is at most the size of the current list.
    return timelineState.timelineInfo.forecastTimeline
        .subList(timelineSearchFromIndex, timelineState.timelineInfo.forecastTimeline.size)
        .dropWhile { entry -> entry.triggerTime < playheadPosition }
        .toList()
}

/**
 * Accepts only a strictly forward move shorter than heartbeatStep times heartbeatFudgeFactor.
 * Example: with a step of 1000 and a factor of 1.5, a delta of 1000 passes, while deltas of 0,
 * -200 or 1500 fail.
 */
private fun validateWindow(
    heartbeatStep: Playback.Duration,
    heartbeatFudgeFactor: Double,
    previousPosition: Playback.Position,
    currentPosition: Playback.Position
): Boolean {
    val bingeTimeWatched = currentPosition - previousPosition

    // We won't compute stream event positions negatively because that would increase totalStreamTimeWatched
    if (bingeTimeWatched <= Playback.Duration(0L)) {
        return false
    }
    // Hedge against the play head hopping past more than heartbeatFudgeFactor times the heartbeatStep interval
    if (bingeTimeWatched >= heartbeatStep * heartbeatFudgeFactor) {
        return false
    }

    return true
}

/*
 * Emits one PlaybackProgressEvent once playback outside ad breaks has advanced the content
 * playhead by more than timeOffset. Progress, active-range and playback-state streams are
 * combined, and only playing or seek-end states outside an AdBreakRange pass. Each passing
 * combination becomes a PlaybackProgressExt carrying a seek flag, and handleSeek folds these into
 * a running total. The first total beyond the offset is taken, and its progress is unwrapped from
 * OptionalResult.
 */
package com.veltavo.adtech.sdk.brandedcontent.plugin

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.AdBreakRange
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.ofType

/**
 * Seed for the scan: zero accumulated time, a stored playhead at content zero and no pending seek,
 * so the first real event only sets the baseline.
 */
private val INIT = Triple(
    Playback.Duration(0L),
    PlayheadData(StreamTime(0L), ContentTime(0L), 0L).toExt(false),
    false
)

internal fun buildDelayedEventObservable(
    playerEvents: EventConsumer,
    timeOffset: Playback.Duration
): Observable<PlaybackProgressEvent> = playerEvents.run {
    Observables.combineLatest(
        playbackProgressObservable,
        activeRangeChangeObservable,
        playbackStateEventsObservable
    )
        .filter { isPlayingOutsideAdBreak(it) }
        .map { toProgressExt(it) }
        .handleSeek()
        .filter { isBeyondDuration(timeOffset, it) }
        .take(1)
        .map { toOptionalProgress(it) }
        .ofType<OptionalResult.Success<PlaybackProgressEvent>>()
        .map { it.value }
}

// Sums forward playhead moves into the first element. A seek end is flagged in the third element so that the
// playhead jump it causes is not counted as played time; the progress following it is not stored.
private fun Observable<PlaybackProgressExt>.handleSeek():
        Observable<Triple<Playback.Duration, PlaybackProgressExt, Boolean>> {

    // The scan emits this seed first; a zero total never passes the strict check for a
    // non-negative offset.
    return scan(INIT) { previous, new ->

        with(previous) {
            val storedPlayhead = second.progress.playheadData.contentPlayheadMs
            val isLastSeekSame = third
            when {
                // A stored playhead of zero means no baseline yet. For example, stored 0 and new
                // 5000 keeps the total unchanged and stores 5000.
                storedPlayhead == ContentTime(0L) -> Triple(first, new, false)
                // Example: stored 10000 and new 12000 with no seek adds 2000 to the total.
                new.progress.playheadData.contentPlayheadMs > storedPlayhead && !new.seekEnded && !isLastSeekSame ->
                    Triple(
                        first + Playback.Duration((new.progress.playheadData.contentPlayheadMs - storedPlayhead).value),
                        new,
                        false
                    )

                new.seekEnded -> {
                    // The seek state now lives only in the third element, so the flag is cleared
                    // on the stored object.
                    new.seekEnded = false
                    Triple(first, new, true)
                }

                // Otherwise, including a backward move, the new playhead becomes the baseline and
                // nothing is added.
                isLastSeekSame -> Triple(first, second, false)
                else -> Triple(first, new, false)
            }
        }
    }
}

private fun isPlayingOutsideAdBreak(events: Triple<PlaybackProgressEvent, ActiveRangeChangeEvent, PlaybackStateEvent>) =
    (events.third is PlaybackStateEvent.PlayingEvent || events.third is PlaybackStateEvent.SeekEndEvent)
        && events.second.range.parent !is AdBreakRange

/**
 * A seek end uses its own playhead, not the combined progress value, which may be older.
 */
private fun toProgressExt(
    events: Triple<PlaybackProgressEvent, ActiveRangeChangeEvent, PlaybackStateEvent>
) =
    when (val event = events.third) {
        is PlaybackStateEvent.SeekEndEvent -> event.playheadData.toExt(true)
        else -> events.first.playheadData.toExt(false)
    }

/**
 * This check is strict, so a total exactly equal to the offset does not trigger.
 */
private fun isBeyondDuration(
    duration: Playback.Duration,
    state: Triple<Playback.Duration, PlaybackProgressExt, Boolean>
) = state.first > duration

/**
 * Because take(1) stops the stream, a result other than Success leaves it to complete with no
 * item.
 */
private fun toOptionalProgress(event: Triple<Playback.Duration, PlaybackProgressExt, Boolean>) =
    event.second.progress.toOptionalResult()

private fun PlayheadData.toExt(seekEnded: Boolean) =
    PlaybackProgressExt(
        PlaybackProgressEvent(PlayheadData(streamPlayheadMs, contentPlayheadMs, pdtData)),
        seekEnded
    )

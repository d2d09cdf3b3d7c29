package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.toTimer
import com.veltavo.adtech.core.coordinator.events.LinearAdPlayerOverlayEvent
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.StreamEvent
import io.reactivex.Observable

/**
 * Pairs the delay already covered by earlier timers with the events queued so far; used as the
 * fold accumulator below.
 */
private typealias RelativeTimeAndEvents = Pair<Playback.Duration, Observable<ModuleInputEvent>>

/**
 * Given a state of the player, returns the ModuleInputEvents to be propagated to the modules
 * via the Coordinator. The events are emitted in this order:
 * - Timeline events triggered before the current stream position.
 * - Stream end timeline events.
 * - The playhead event.
 * - The remaining timeline events, each emitted on a timer once its stream position,
 *   less [timelineLeeway], is reached.
 *
 * @param state current state information of the player.
 * @param coordinatorEventData is static config related info for StreamEvent, PlaybackEvent/AdEvent
 *                             that is common across all events.
 * @param timelineLeeway how much earlier than their stream position the remaining timeline events are emitted.
 *
 * @return the ModuleInputEvents. See above.
 */
internal fun mapBrainStateToEvents(
    state: BrainState,
    coordinatorEventData: CoordinatorEventData,
    timelineLeeway: Playback.Duration,
    schedulerProvider: SchedulerProvider = SchedulerProvider.default
): Observable<ModuleInputEvent> {
    // Entries whose mapping returns null are dropped and never reach the split or the timers
    // below.
    val timelineEvents = state.timelineEntries.mapNotNull {
        mapTimelineEntryToEvent(
            entry = it,
            streamState = state,
            coordinatorEventData = coordinatorEventData
        )
    }
    // The split is by position in the list: the first event at or after the stream position ends
    // this prefix. It is complete only if timelineEntries are ordered by trigger time. An
    // earlier-triggering event placed after it is deferred, not emitted now.
    val timelineEntriesUpToNow = timelineEvents
        .takeWhile { it.triggerTime < state.streamPosition }
        .map { it as ModuleInputEvent }
    // Stream end entries are not split by position, so all of them are emitted immediately on
    // every call. A mapped event that is not a ModuleInputEvent is dropped.
    val timelineEntriesWhenAvailable = state.streamEndTimelineEntries.mapNotNull {
        mapStreamEndTimelineEntryToEvent(it, state, coordinatorEventData) as? ModuleInputEvent
    }

    // Timeline events from the current stream position onwards.
    val timelineEntriesForward: List<StreamEvent> = timelineEvents
        .dropWhile { it.triggerTime < state.streamPosition }

    // Key is the delay from now, less leeway, floored at zero. For example, an entry at 30s with
    // position 20s and leeway 2s gives 8s. An entry at 21s gives -1s, so it fires at once. Events
    // with equal delay share one timer.
    val timelineEntriesMappedToTriggerTimes: Map<Playback.Duration, List<StreamEvent>> =
        timelineEntriesForward.groupBy {
            (it.time.streamPosition - state.streamPosition - timelineLeeway)
                .coerceAtLeast(Playback.Duration(0L))
        }

    // Groups are chained in delay order, and each timer waits only the gap since the previous
    // group's delay. For example, keys 3s and 8s give timers of 3s then 5s, so the total wait
    // matches each key. Within a group, events keep trigger time order.
    val timelineEntriesDeferred: Observable<ModuleInputEvent> =
        timelineEntriesMappedToTriggerTimes.entries
            .sortedBy { it.key }
            .fold(
                RelativeTimeAndEvents(Playback.Duration(0L), Observable.empty())
            ) { (previousTime, soFar), (triggerTime, events) ->
                RelativeTimeAndEvents(
                    triggerTime,
                    soFar.concatWith(
                        triggerTime.minus(previousTime)
                            .toTimer(schedulerProvider.computation())
                            .flatMap { _: Long ->
                                Observable.fromIterable(
                                    events.sortedBy { it.triggerTime }
                                        .map { it as ModuleInputEvent }
                                )
                            }
                    )
                )
            }
            .second

    // The ad mapper yields null outside an ad, and then no playhead event is emitted. The playback
    // mapper never yields null.
    val playerEvents = when (state.playheadEvent) {
        is LinearAdPlayerOverlayEvent -> mapPlayerEventToAdEvent(
            state.playheadEvent as LinearAdPlayerOverlayEvent,
            state,
            coordinatorEventData
        )
        else -> mapPlayerEventToPlaybackEvent(
            state.playheadEvent,
            state,
            state.timelineState,
            coordinatorEventData
        )
    }?.let { playerEventScanner ->
        Observable.just(playerEventScanner)
    } ?: Observable.empty<ModuleInputEvent>()

    return Observable.fromIterable(timelineEntriesUpToNow)
        .concatWith(Observable.fromIterable(timelineEntriesWhenAvailable))
        .concatWith(playerEvents)
        .concatWith(timelineEntriesDeferred)
}

/*
 * Emits the content position the viewer last watched outside ads, starting from the video's start
 * position and emitting only when the value changes. Events before the first Play are dropped, and
 * only timeline context events are kept. A Seeking event is held until Seeked, and events in an ad
 * are removed before their content position is read.
 */
package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.TimelineContext
import com.veltavo.adtech.core.modules.events.TimelineContextStreamEvent
import io.reactivex.Observable

internal fun buildLastContentPositionWatchedObservable(
    coordinatorEvents: Observable<ModuleInputEvent>,
    loadedMetadata: LoadedMetadata
): Observable<Playback.Position> {
    // Ignore everything before playback starts
    val timelineContextEvents: Observable<TimelineContextStreamEvent> =
        coordinatorEvents.skipWhile { event ->
            event !is PlaybackEvent.Play
        }.ofType(TimelineContextStreamEvent::class.java)

    // For Seeking(10), Progress(12), Seeked(50) the scan yields Seeking, Seeking, Seeked, so the
    // map gives 10, 10, 50 and distinctUntilChanged emits 10 then 50. Because startWith sits
    // before distinctUntilChanged, a first position equal to the start position is not emitted
    // twice.
    return timelineContextEvents
        // Keep the Seeking event until the matching Seeked event arrives
        .scan { t1, t2 -> if ((t1 is PlaybackEvent.Seeking) && t2 !is PlaybackEvent.Seeked) t1 else t2 }
        .filter { event ->
            event.timelineContext !is TimelineContext.InAd
        }
        .map { event -> event.time.contentPosition }
        .startWith(loadedMetadata.videoMetadata.startPosition)
        .distinctUntilChanged()
}

/*
 * Publishes the current timeline: an empty one first, then each playback response from loaded
 * metadata events and each TimelineInfoModuleOutputEvent from modules, in arrival order. The
 * merged stream is subscribed once at construction into a behavior subject, so late subscribers to
 * timelines get the latest value at once.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.TimelineInfoModuleOutputEvent
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class TimelineProviderImpl(
    inputEvents: Observable<PlayerAdapterEvent>,
    moduleOutputEvents: Observable<AdModuleEvent>
) : TimelineProvider {

    private val timelinesSubject: BehaviorSubject<TimelineInfo> = BehaviorSubject.create()
    override val timelines: Observable<TimelineInfo> get() = timelinesSubject
    /**
     * Metadata events without a playback response are dropped here, so they never replace the
     * current timeline.
     */
    private val playbackResponses: Observable<TimelineInfo> =
        inputEvents
            .ofType(PlayerAdapterEvent.LoadedPlaybackMetadata::class.java)
            .filter { it.playbackResponse != null }
            .map { it.playbackResponse!! }

    init {
        Observable.merge(
            playbackResponses,
            moduleOutputEvents.ofType(TimelineInfoModuleOutputEvent::class.java)
        )
            .startWith(TimelineInfo.empty)
            .subscribe(timelinesSubject)
    }
}

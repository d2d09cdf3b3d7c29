package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.coordinator.events.PlayerAdapterEvent
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.TimelineInfoModuleOutputEvent
import io.reactivex.Observable as l_2
import io.reactivex.subjects.BehaviorSubject as a_2

class TimelineProviderImpl(
    inputEvents: l_2<PlayerAdapterEvent>,
    moduleOutputEvents: l_2<AdModuleEvent>
) : TimelineProvider {

    private val timelinesSubject: a_2<TimelineInfo> = a_2.create()
    override val timelines: l_2<TimelineInfo> get() = timelinesSubject
    /**
     * Events without a playbackResponse are dropped first, so the !! below cannot throw.
     */
    private val playbackResponses: l_2<TimelineInfo> =
        inputEvents
            .ofType(PlayerAdapterEvent.LoadedPlaybackMetadata::class.java)
            .filter { it.playbackResponse != null }
            .map { it.playbackResponse!! }

    /**
     * This must stay below playbackResponses, because property initializers and init blocks run in
     * declaration order.
     */
    init {
        // Either source can supply the next timeline. startWith emits TimelineInfo.empty before
        // any event arrives.
        l_2.merge(
            playbackResponses,
            moduleOutputEvents.ofType(TimelineInfoModuleOutputEvent::class.java)
        )
            .startWith(TimelineInfo.empty)
            .subscribe(timelinesSubject)
    }
}

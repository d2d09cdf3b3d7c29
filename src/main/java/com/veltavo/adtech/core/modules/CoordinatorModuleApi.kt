package com.veltavo.adtech.core.modules

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import io.reactivex.Observable as l_2
import io.reactivex.subjects.BehaviorSubject as a_2

interface CoordinatorModuleApi {
    val heartbeatStep: Playback.Duration
    val windowDuration: a_2<Playback.Duration>
    val moduleOutputEvents: l_2<AdModuleEvent>

    /**
     * Typed as ModuleInputEvent, separate from moduleOutputEvents, which carries AdModuleEvent
     * values; subscribers see each stream independently.
     */
    val coordinatorEventPublisher: l_2<ModuleInputEvent>
    val timelineInfoObservable: l_2<TimelineInfo>
    val videoMetadataUpdates: l_2<VideoMetadata>
    val timedMetadata: l_2<List<TimedMetadata>>
}

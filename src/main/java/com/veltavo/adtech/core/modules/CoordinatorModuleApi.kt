/*
 * Gives ad modules the coordinator's shared inputs: a fixed heartbeat step, coordinator input
 * events, other modules' output events, and timeline, video metadata and timed metadata updates.
 */
package com.veltavo.adtech.core.modules

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

interface CoordinatorModuleApi {
    val heartbeatStep: Playback.Duration
    /**
     * A BehaviorSubject, so late subscribers get the latest duration and any holder can push a new
     * one.
     */
    val windowDuration: BehaviorSubject<Playback.Duration>
    val moduleOutputEvents: Observable<AdModuleEvent>

    val coordinatorEventPublisher: Observable<ModuleInputEvent>
    val timelineInfoObservable: Observable<TimelineInfo>
    val videoMetadataUpdates: Observable<VideoMetadata>
    val timedMetadata: Observable<List<TimedMetadata>>
}

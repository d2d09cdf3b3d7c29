package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Coordinator view used on the player adapter side. Call release() when the session ends to
 * complete streams and release modules.
 */
interface CoordinatorAdapterApi {
    /**
     * The last content position watched, from where it's safe to resume playback.
     *
     * A position of -1 is returned when no position has been determined yet.
     **/
    val lastContentPositionWatched: Playback.Position

    val windowDuration: BehaviorSubject<Playback.Duration>

    val timelineInfoObservable: Observable<TimelineInfo>

    val moduleOutputEvents: Observable<AdModuleEvent>

    fun release()
}

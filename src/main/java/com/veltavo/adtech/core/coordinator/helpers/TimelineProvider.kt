package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.TimelineInfo
import io.reactivex.Observable

/**
 * Listens to Playback Responses and events.
 */
interface TimelineProvider {
    /**
     * In TimelineProviderImpl, the first value is TimelineInfo.empty, so consumers must handle an
     * empty timeline.
     */
    val timelines: Observable<TimelineInfo>
}

/*
 * Reports whether a stream-time position falls inside an ad break of the latest timeline. The
 * constructor feeds timeline update events into a BehaviorSubject, so each lookup reads the last
 * timeline received. Before any timeline arrives, the lookup finds nothing and reports false.
 */
package com.veltavo.player.timeline

import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.getAdBreakRanges
import io.reactivex.rxjava3.subjects.BehaviorSubject

class PlayerTimelineAdUtil(eventConsumer: EventConsumer) {
    private val timelineSubject: BehaviorSubject<Timeline> = BehaviorSubject.create()

    init {
        eventConsumer
            .timelineUpdateObservable
            .map { timelineUpdateEvent -> timelineUpdateEvent.timeline }
            .subscribe(timelineSubject)
    }

    private fun getAdBreakForStreamTimePosition(positionInStreamTimeMs: StreamTime): AdBreakRange? {
        return timelineSubject.value
            ?.getAdBreakRanges()
            ?.firstOrNull {
                // Ranges are half-open: a position equal to a start time is inside, one equal to
                // an end time is outside, and the first matching range wins.
                val startTimeMs = it.startTimeMs
                val endTimeMs = it.endTimeMs
                (startTimeMs.timeMs <= positionInStreamTimeMs.timeMs) &&
                        ((positionInStreamTimeMs.timeMs < endTimeMs.timeMs))
            }
    }

    fun isAdBreakAtStreamTimePosition(positionInStreamTimeMs: StreamTime): Boolean {
        return getAdBreakForStreamTimePosition(positionInStreamTimeMs) != null
    }
}

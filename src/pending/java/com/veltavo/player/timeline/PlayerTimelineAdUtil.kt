package com.veltavo.player.timeline

import androidx.core.app.z_2
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.getAdBreakRanges
import tv.a_2

internal class PlayerTimelineAdUtil(eventConsumer: EventConsumer) {
    private val timelineSubject: a_2<Timeline> = z_2.e("create(...)")

    init {
        // Each timeline update is reduced to its timeline and fed into timelineSubject, which
        // later lookups read.
        eventConsumer
            .timelineUpdateObservable
            .map { timelineUpdateEvent -> timelineUpdateEvent.timeline }
            .subscribe(timelineSubject)
    }

    /**
     * Start is inclusive and end exclusive, so a break from 10000 to 20000 matches 10000 but not
     * 20000. Returns null when no break matches.
     */
    private fun getAdBreakForStreamTimePosition(positionInStreamTimeMs: StreamTime): AdBreakRange? {
        return timelineSubject.d()
            ?.getAdBreakRanges()
            ?.firstOrNull {
                val startTimeMs = it.startTimeMs
                val endTimeMs = it.endTimeMs
                (startTimeMs.positionMs <= positionInStreamTimeMs.positionMs) &&
                        ((positionInStreamTimeMs.positionMs < endTimeMs.positionMs))
            }
    }

    fun isAdBreakAtStreamTimePosition(positionInStreamTimeMs: StreamTime): Boolean {
        return getAdBreakForStreamTimePosition(positionInStreamTimeMs) != null
    }
}

/*
 * Models a ping result as a sealed type with three cases. A Live result holds the next ping
 * position, a forecast timeline and ad breaks. A Vod result holds only the next position. An Error
 * result holds a message string.
 */
package com.veltavo.adtech.verizon.ping.domain

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.TimelineInfoModuleOutputEvent

sealed class PingPayload {
    data class Live(
        val nextTime: Playback.Position,
        override val forecastTimeline: List<TimelineEntry> = emptyList(),
        override val adBreaks: List<AdBreak> = emptyList()
    ) : PingPayload(), TimelineInfoModuleOutputEvent, TimelineInfo {
        /**
         * The joined text is computed once, at construction, with one ad break per line. Because
         * it is declared in the class body, it is left out of equals, hashCode and copy.
         */
        val breaks = adBreaks.joinToString("\n")

        /**
         * With no ad breaks, the output ends with "adBreaks: " followed by a newline and nothing
         * more.
         */
        override fun toString(): String = Live::class.java.simpleName + "  next: $nextTime adBreaks: \n$breaks"
    }

    data class Error(val error: String) : PingPayload() {
        override fun toString(): String = Error::class.java.simpleName + "  " + error
    }

    data class Vod(
        val nextTime: Playback.Position,
    ) : PingPayload() {
        override fun toString(): String = Vod::class.java.simpleName + " next: $nextTime"
    }
}

/*
 * Telemetry event tagged "timelineUpdated" that carries the stream and content playhead positions
 * plus a serializable snapshot of every ad break and its linear ads.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import kotlinx.serialization.Serializable

public data class TimelineUpdateReceivedEvent(
    override val attributes: Attributes
) : PlaybackTraceEvent(shortName = "timelineUpdated") {

    /**
     * Serializable payload; it satisfies PlayheadAttributes through the two overridden positions.
     */
    @Serializable
    public data class Attributes(
        val breaks: List<AdBreakData>,
        override val streamPosition: Position,
        override val contentPosition: Position
    ): PlayheadAttributes {
        /**
         * adCount is stored apart from linearAds, so nothing here ties it to that list's size.
         */
        @Serializable
        public data class AdBreakData(
            val adBreakStartPosition: Position,
            val duration: Duration,
            val breakId: String,
            val adCount: Int,
            val linearAds: List<AdData>
        )
        @Serializable
        public data class AdData(
            val adStartPosition: Position,
            val duration: Duration
        )
    }
}

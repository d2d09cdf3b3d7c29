/*
 * Models a playback trace event, short-named "activeRangeChanged", whose attributes give a range's
 * type, start position and duration.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import kotlinx.serialization.Serializable

internal data class ActiveRangeChangeReceivedEvent(
    override val attributes: Attributes,
) : PlaybackTraceEvent(shortName = "activeRangeChanged") {

    /**
     * Serializable so the payload can be encoded; it also carries the stream and content positions
     * that PlayheadAttributes requires.
     */
    @Serializable
    data class Attributes(
        val rangeType: String,
        val rangeStartPosition: Position,
        val duration: Duration,
        override val streamPosition: Position,
        override val contentPosition: Position
    ): PlayheadAttributes
}

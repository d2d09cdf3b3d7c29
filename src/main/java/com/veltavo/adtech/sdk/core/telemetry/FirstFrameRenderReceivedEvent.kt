package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.ralranex.adtech.common.Position
import kotlinx.serialization.Serializable

/**
 * Event emitted during Playback when playback of the first frame has started
 */
data class FirstFrameRenderReceivedEvent(
    override val attributes: Attributes
) : PlaybackTraceEvent("firstFrameRendered") {

    /**
     * Serialized by kotlinx.serialization, so Position must be serializable too; the two positions
     * satisfy PlayheadAttributes.
     */
    @Serializable
    data class Attributes(
        val selectedStream: String,
        override val streamPosition: Position,
        override val contentPosition: Position
    ) : PlayheadAttributes
}

/*
 * Declares four scrubber topic constants and one position message that pairs a Point with optional
 * content times.
 */
package com.veltavo.player.overlay.interoverlaycontract

import com.veltavo.player.common.core.ContentTime
import com.veltavo.player.ui.common.ui.Point

class PlayerControlsScrubberInterOverlayContract {

    companion object {
        const val MESSAGE_TOPIC_ON_INTERACTION_STOP = "topic_on_scrubber_interaction_stop"
        const val MESSAGE_TOPIC_ON_INTERACTION_START = "topic_on_scrubber_interaction_start"
        const val MESSAGE_TOPIC_ON_INTERACTION_MOVE = "topic_on_scrubber_interaction_move"

        const val MESSAGE_TOPIC_ON_INITIALIZED = "topic_on_scrubber_initialized"
    }

    /**
     * Only scrubberPoint is required; positionMs may be null, and liveEdgeDurationMS defaults to
     * null when omitted.
     */
    data class ScrubberPositionMessage(
            val scrubberPoint: Point,
            val positionMs: ContentTime?,
            val liveEdgeDurationMS: ContentTime? = null
    )
}

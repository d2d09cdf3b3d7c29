package com.ralranex.player.overlay.beam.multiview.events

import com.veltavo.player.common.events.PlayerOverlayEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.utils.DefaultTimestampProvider

/**
 * An event that gets inserted into the events stream when a multiview layout notification fails.
 *
 * @property playbackSessionId the playback session id
 * @property contentMetadata the content metadata
 * @property reason the top level reason for the failure
 * @property stackTrace the stack trace of the failure
 * @property errorMessage the error details of the failure
 */
class MultiviewLayoutNotificationFailedEvent(
    val playbackSessionId: String,
    val contentMetadata: ContentMetadata?,
    val reason: Reason,
    val stackTrace: String,
    val errorMessage: String,
    senderOverlayId: String = "multiview_overlay",
) : PlayerOverlayEvent(
    senderOverlayId = senderOverlayId,
    timestampNs = DefaultTimestampProvider.getNowNano(),
) {

    /**
     * An enum representing the top level reason for the failure.
     */
    enum class Reason {
        /**
         * Kept apart from ERROR, but the event still requires stackTrace and errorMessage, so a
         * timeout must also supply both strings.
         */
        TIMEOUT,
        ERROR,
    }
}

/*
 * Holds one serializable log record whose message, occurrence time and severity are all optional;
 * the private constructor routes outside callers through invoke, which caps the message.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics

import kotlinx.serialization.Serializable

@Serializable
class PlaybackForensicsV1LogItem private constructor(
    val message: String? = null,
    val occurredAt: Long? = null,
    val severity: PlaybackForensicsV1Severity? = null,
) {
    companion object {
        /**
         * This has the same value as the flow item's own constant but is declared separately, so
         * changing one leaves the other's limit as it is.
         */
        const val MESSAGE_MAX_LENGTH = 2000

        // Truncates the message to MESSAGE_MAX_LENGTH characters.
        operator fun invoke(
            message: String? = null,
            occurredAt: Long? = null,
            severity: PlaybackForensicsV1Severity? = null
        ) =
            PlaybackForensicsV1LogItem(
                message?.take(MESSAGE_MAX_LENGTH),
                occurredAt,
                severity
            )
    }
}

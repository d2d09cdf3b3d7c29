package com.veltavo.player.common.events

/**
 * Data class for timed metadata.
 * @property id Id of the metadata.
 * @property scheme Scheme of the metadata.
 * @property messageData Raw message data.
 * @property presentationTimeMs Presentation time in ms.
 * @property durationMs Duration in ms.
 */
data class TimedMetadata(
    val id: String = "",
    val scheme: String,
    val messageData: String,
    val presentationTimeMs: Long = -1,
    val durationMs: Long? = -1
)

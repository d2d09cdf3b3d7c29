package com.veltavo.player.common.events


/**
 * Timed metadata item.
 * @property type The type of the item.
 * @property messageData The message data.
 */
data class TimedMetadataItem(
    val type: String,
    val messageData: String
)

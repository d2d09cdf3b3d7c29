package com.veltavo.player.common.events

import annotations.SerializerAnnotation

/**
 * Timed metadata item.
 * @property type The type of the item.
 * @property messageData The message data.
 */
@SerializerAnnotation
data class TimedMetadataItem(
    val type: String,
    val messageData: String
)

package com.veltavo.player.common.events

import annotations.SerializerAnnotation

/**
 * Player is sending the timed metadata items.
 */
class TimedMetadataEvent(
    @SerializerAnnotation
    val items: List<TimedMetadataItem> = emptyList(),
    val metadata: List<TimedMetadata>
) : PlaybackEvent()

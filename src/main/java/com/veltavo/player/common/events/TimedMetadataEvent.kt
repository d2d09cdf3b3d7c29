package com.veltavo.player.common.events


/**
 * Player is sending the timed metadata items.
 */
class TimedMetadataEvent(
    val items: List<TimedMetadataItem> = emptyList(),
    val metadata: List<TimedMetadata>
) : PlaybackEvent()

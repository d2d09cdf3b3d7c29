package com.veltavo.player.common.events

/**
 * A [PlaybackEvent] dispatched when the player reads timed metadata from a media item.
 *
 * @param metadata The [TimedMetadata] found on a media item.
 */
class PresentationTimedMetadataEvent(val metadata: TimedMetadata) : PlaybackEvent()

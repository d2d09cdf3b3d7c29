package com.veltavo.player.manifest.metadata

import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.events.EventBus

/**
 * Factory for creating [TimedMetadataHandler]
 *
 * @property eventBus [EventBus] on which the created handlers publish their events.
 */
internal class TimedMetadataHandlerFactory(private val eventBus: EventBus) {

    /**
     * Each call builds a new handler on the factory's shared bus. Stream types other than HLS and
     * DASH return null.
     */
    fun getInstance(streamType: MediaRepresentationType): TimedMetadataHandler? {
        return when (streamType) {
            MediaRepresentationType.HLS -> HlsTimedMetadataHandler(eventBus)
            MediaRepresentationType.DASH -> DashTimedMetadataHandler(eventBus)
            else -> null
        }
    }
}

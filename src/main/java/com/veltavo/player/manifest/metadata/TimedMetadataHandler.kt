package com.veltavo.player.manifest.metadata

import com.veltavo.player.common.events.TimedMetadataEvent
import com.veltavo.player.events.EventBus
import com.veltavo.player.manifest.metadata.ExoPlayerManifestMetadataProvider.ManifestMetadata
import com.veltavo.player.utils.log.PLogger

/**
 * Abstract class for providing interface to handle timed metadata
 */
internal abstract class TimedMetadataHandler(private val eventBus: EventBus) {

    /**
     * Map timed metadata from manifest metadata object
     */
    abstract fun mapTimedMetadataFromManifest(manifestMetadata: ManifestMetadata)

    /**
     * Publish timed metadata event with given [TimedMetadataEvent]
     */
    fun publishTimedMetadataEvent(timedMetadataEvent: TimedMetadataEvent) {
        // The whole event is logged through its string form before it goes to the bus.
        PLogger.d("Publishing timed metadata event $timedMetadataEvent")
        eventBus.publishEvent(timedMetadataEvent)
    }

    /**
     * HlsTimedMetadataHandler uses TIMED_METADATA_TYPE as the type of every AdSparx item it
     * publishes.
     */
    companion object {
        /** Constant for AdSparx timed metadata name */
        const val TIMED_METADATA_TYPE = "com.sparx.sdk"
    }
}

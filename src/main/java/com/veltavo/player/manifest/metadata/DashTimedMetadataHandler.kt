/*
 * Turns DASH manifest event streams into one TimedMetadataEvent on the event bus. Each event's
 * message bytes are Base64-decoded into text, falling back to plain UTF-8 when decoding yields
 * null. That text is always added as a metadata item. A TimedMetadata entry is added only when the
 * stream's presentation time for that event can be read, and it is shifted by the period start.
 * Each call publishes at most one event.
 */
package com.veltavo.player.manifest.metadata

import com.veltavo.player.common.events.TimedMetadata
import com.veltavo.player.common.events.TimedMetadataEvent
import com.veltavo.player.common.events.TimedMetadataItem
import com.veltavo.player.events.EventBus
import com.veltavo.player.extension.convertMicroToMilliseconds
import com.veltavo.player.manifest.metadata.ExoPlayerManifestMetadataProvider.ManifestMetadata
import com.veltavo.player.utils.StringEncodingUtils
import com.veltavo.player.utils.log.PLogger
import androidx.media3.exoplayer.dash.manifest.EventStream

/**
 * A class that extract data from the event streams provided by the [ExoPlayerManifestMetadataProvider] and publish timed metadata events.
 * The metadata items are published under the SparX id (com.sparx.sdk)
 *
 */
internal class DashTimedMetadataHandler(eventBus: EventBus) : TimedMetadataHandler(eventBus) {
    companion object {
        private const val LOG_TAG = "DashTimedMetadataHandler"
    }
    /**
     * Only DashEventStreams input is handled. Any other metadata type publishes nothing.
     */
    override fun mapTimedMetadataFromManifest(eventStreamMetadata: ManifestMetadata) {
        val timedMetadataList = mutableListOf<TimedMetadata>()
        val metadataItemList = mutableListOf<TimedMetadataItem>()

        if (eventStreamMetadata is ManifestMetadata.DashEventStreams) {
            eventStreamMetadata.eventStreams.forEach { eventStreamWithStartTime ->
                val periodStartTimeMs = eventStreamWithStartTime.periodStartTimeMs
                // Events and presentationTimesUs are read by the same index, so the time at index
                // i belongs to event i.
                eventStreamWithStartTime.eventStream.events.forEachIndexed { index, event ->

                    // Creating TimedMetadataItem instance
                    var metadataValue = StringEncodingUtils.fromByteArrayToBase64DecodedString(event.messageData)
                        ?: String(event.messageData, StringEncodingUtils.utf8Charset())
                    metadataItemList.add(TimedMetadataItem("com.sparx.sdk", metadataValue))

                    val presentationTimeMs = getPresentationTimeForEventStream(
                        eventStreamWithStartTime.eventStream, index
                    )

                    // The metadata item added above stays, so metadataItemList can hold more
                    // entries than timedMetadataList when times are missing.
                    presentationTimeMs ?: return@forEachIndexed
                    // For example, an event at 5000 ms inside a period starting at 60000 ms gets
                    // presentationTimeMs 65000.
                    timedMetadataList.add(
                        TimedMetadata(
                            presentationTimeMs = presentationTimeMs + periodStartTimeMs,
                            id = event.id.toString(),
                            scheme = event.schemeIdUri,
                            messageData = metadataValue,
                            durationMs = event.durationMs,
                        )
                    )
                }
            }

            // Nothing is published when the input has no streams or no events.
            if (timedMetadataList.isNotEmpty() || metadataItemList.isNotEmpty()) {
                publishTimedMetadataEvent(TimedMetadataEvent(metadataItemList, timedMetadataList))
            }
        }
    }

    private fun getPresentationTimeForEventStream(
        eventStream: EventStream,
        index: Int
    ): Long? {
        // We are using presentation time us provided by exoplayer
        val presentationTimeMs = try {
            // An index past the end of presentationTimesUs throws, and catching Throwable turns
            // that into a logged warning and a null result instead of aborting the whole mapping.
            eventStream.presentationTimesUs[index].convertMicroToMilliseconds()
        } catch (thr: Throwable) {
            PLogger.w(
                tag = LOG_TAG,
                message = "Failed to create TimedMetadata: presentationTimeMs is missing. Exception: ${thr.message}"
            )
            null
        }
        return presentationTimeMs
    }

}

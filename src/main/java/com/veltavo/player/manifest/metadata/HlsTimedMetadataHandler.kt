/*
 * Turns HLS manifest tags into one timed metadata event. It keeps only tags the AdSparx parser
 * treats as date-range tags and parses each into message data. The same parsed value feeds both an
 * item list and a metadata list. Other manifest metadata kinds are ignored, and nothing is
 * published when no tag yields data.
 */
package com.veltavo.player.manifest.metadata

import com.veltavo.player.common.events.TimedMetadata
import com.veltavo.player.common.events.TimedMetadataEvent
import com.veltavo.player.common.events.TimedMetadataItem
import com.veltavo.player.events.EventBus
import com.veltavo.player.manifest.metadata.ExoPlayerManifestMetadataProvider.ManifestMetadata

internal class HlsTimedMetadataHandler(eventBus: EventBus) : TimedMetadataHandler(eventBus) {

    override fun mapTimedMetadataFromManifest(tagMetadata: ManifestMetadata) {
        val timedMetadataList = mutableListOf<TimedMetadata>()
        val adSparxTags = mutableListOf<TimedMetadataItem>()
        when (tagMetadata) {
            is ManifestMetadata.HlsTags -> {
                val adSparxId3Tags = tagMetadata.tags.filter { AdSparxHlsTimedMetadataParser.isAdSparxDateRangeTag(it) }

                adSparxId3Tags.forEach { tag ->
                    val adSparxMessageData =
                        AdSparxHlsTimedMetadataParser.parseAdSparxMessageData(tag)
                    // Tags whose message data parses to null are skipped, so both lists keep the
                    // same length and tag order.
                    if (adSparxMessageData != null) {
                        adSparxTags.add(
                            TimedMetadataItem(
                                TIMED_METADATA_TYPE,
                                adSparxMessageData
                            )
                        )
                        // Entries carry an empty id and scheme and -1 for time and duration; only
                        // the message data is filled.
                        timedMetadataList.add(
                            TimedMetadata(
                                id = "",
                                scheme = "",
                                messageData = adSparxMessageData,
                                presentationTimeMs = -1,
                                durationMs = -1
                            )
                        )
                    }
                }

                // Both lists grow together, so either check alone gives the same result, and an
                // empty tag list publishes nothing.
                if (timedMetadataList.isNotEmpty() || adSparxTags.isNotEmpty()) {
                    val timedMetadataEvent = TimedMetadataEvent(
                        items = adSparxTags,
                        metadata = timedMetadataList
                    )
                    publishTimedMetadataEvent(timedMetadataEvent)
                }
            }
            else -> {
                // Unsupported, do nothing
            }
        }
    }
}

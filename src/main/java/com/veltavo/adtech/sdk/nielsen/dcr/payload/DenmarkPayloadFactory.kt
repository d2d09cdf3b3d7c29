/*
 * Builds Denmark Nielsen payloads for playback events by pairing content metadata from
 * NielsenPayloadBuilderDK with ad metadata whenever a linear ad range is playing. Content metadata
 * is built on the first buildPayload call and reused for every later call. The start timestamp
 * chosen on that first call therefore fixes pbstarttm for the life of this instance.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.payload

import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenContentMetadataImpl
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenVideoMetadata
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.player.common.models.timeline.LinearAdRange

/**
 * Denmark-specific implementation of [RegionalNielsenPayloadFactory]
 */
class DenmarkPayloadFactory(
    private val builder: NielsenPayloadBuilderDK,
    private val videoMetadata: NielsenVideoMetadata,
    private val startTimestampMs: Long
) : RegionalNielsenPayloadFactory {

    /**
     * Cached content metadata: null until the first buildPayload call and never reset after that.
     */
    private var contentMetadata: NielsenContentMetadataImpl? = null

    private fun getOrCreateContentMetadata(position: Long): NielsenContentMetadataImpl {
        return contentMetadata ?: run {
            // A live stream at a positive position uses that position as its start, so a live call
            // at position 5000 passes 5000. A non-live stream, or position 0, falls back to
            // startTimestampMs.
            val adjustedTimestampStartMs =
                if (videoMetadata.streamMode.isLiveContent() && position > 0) {
                    position
                } else {
                    startTimestampMs
                }
            builder.buildContentMetadata(videoMetadata, adjustedTimestampStartMs).also {
                contentMetadata = it
            }
        }
    }

    override suspend fun buildPayload(
        position: Long,
        type: RegionalNielsenPayload.NielsenEvent,
        currentlyPlayed: LinearAdRange?
    ): RegionalNielsenPayload {
        return builder.buildPayload(
            position,
            type,
            getOrCreateContentMetadata(position),
            currentlyPlayed?.let {
                // Ad metadata is built only while a linear ad range is playing. Passing null lets
                // the builder mark the payload as CONTENT.
                builder.buildAdMetadata(
                    it.getData(),
                    it.parent.type
                )
            }
        )
    }
}

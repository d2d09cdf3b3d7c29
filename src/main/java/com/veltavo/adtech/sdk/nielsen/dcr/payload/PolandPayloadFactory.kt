/*
 * Builds PL payloads for one stream. Content metadata is cached on first use, and ad metadata is
 * attached only for events inside a linear ad range.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.payload

import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenContentMetadataImpl
import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenVideoMetadata
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.player.common.models.timeline.LinearAdRange

internal class PolandPayloadFactory(
    private val builder: NielsenPayloadBuilderPL,
    private val videoMetadata: NielsenVideoMetadata,
    private val startTimestampMs: Long
) : RegionalNielsenPayloadFactory {

    /**
     * Stays null until the first buildPayload call; afterwards every payload reuses it, so the
     * start timestamp chosen on that call is fixed for the stream.
     */
    private var contentMetadata: NielsenContentMetadataImpl? = null

    // content metadata is built once and reused for the current stream
    private fun getOrCreateContentMetadata(position: Long) =
        contentMetadata ?: builder
            .buildContentMetadata(
                videoMetadata = videoMetadata,
                startTimestampMs = if (videoMetadata.streamMode.isLiveContent() && position > 0) {
                    // Live content uses the first call's position as start timestamp when it is
                    // above zero, so a first position of 5000 yields 5000; VOD content, or a
                    // position of 0, falls back to startTimestampMs.
                    position
                } else {
                    startTimestampMs
                }
            )
            .also {
                contentMetadata = it
            }

    override suspend fun buildPayload(
        position: Long,
        event: RegionalNielsenPayload.NielsenEvent,
        range: LinearAdRange?
    ): RegionalNielsenPayload {
        val content = getOrCreateContentMetadata(position)

        // Outside an ad the range is null and the payload carries only content metadata; inside an
        // ad, the ad's data and its parent break type feed the builder.
        val adMetadata = range?.let {
            val data = it.getData()
            val parent = it.parent
            builder.buildAdMetadata(data, parent.type)
        }

        return builder.buildPayload(
            position = position,
            event = event,
            contentMetadata = content,
            adMetadata = adMetadata
        )
    }
}

/*
 * Builds SE payloads for one stream, reusing a single content metadata instance and adding per-ad
 * metadata when a linear ad range is supplied.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.payload

import com.veltavo.adtech.sdk.nielsen.dcr.domain.NielsenVideoMetadata
import com.veltavo.adtech.sdk.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.player.common.models.timeline.LinearAdRange

internal class SwedenPayloadFactory(
    private val builder: NielsenPayloadBuilderSE,
    private val videoMetadata: NielsenVideoMetadata
) : RegionalNielsenPayloadFactory {

    /**
     * Computed on the first buildPayload call and then shared; the default lazy is synchronized,
     * so concurrent first calls still build it only once.
     */
    private val contentMetadata by lazy {
        builder.buildContentMetadata(videoMetadata)
    }

    override suspend fun buildPayload(
        position: Long,
        event: RegionalNielsenPayload.NielsenEvent,
        range: LinearAdRange?
    ): RegionalNielsenPayload {
        val adMetadata = range?.let {
            val data = it.getData()
            val parent = it.parent
            // The ad's index comes from the range and the total from the parent break's children,
            // so in a break with three children the total passed is 3 whatever the index.
            builder.buildAdMetadata(
                linearAdData = data,
                adBreakType = parent.type,
                adIndexInBreak = it.linearAdIndex,
                totalAdCountInBreak = parent.children.size
            )
        }

        return builder.buildPayload(
            position = position,
            event = event,
            contentMetadata = contentMetadata,
            adMetadata = adMetadata
        )
    }
}

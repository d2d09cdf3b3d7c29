/*
 * Bundles an ad break event's details, content, playback and playhead sections into one payload
 * that can encode itself to JSON or wrap itself in an AdAdBreakV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class AdAdBreakV1Payload(
    val adBreak: AdAdBreakV1Details,
    val content: AdAdBreakV1Content,
    val playback: AdAdBreakV1Playback,
    val playhead: AdAdBreakV1Playhead,
) : EventPayload<AdAdBreakV1> {

    /**
     * Encodes through the shared JsonUtils.format configuration, using the serializer generated
     * for this class.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    /**
     * Hands this payload, session order and device timestamp to the AdAdBreakV1 constructor in
     * that order, without checking them.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): AdAdBreakV1 {
        return AdAdBreakV1(
            this,
            sessionOrder,
            deviceOccurredAt,
        )
    }
}

/*
 * Holds the nested parts of one ad beacon as a serializable payload. It can be encoded to a JSON
 * tree with the shared JsonUtils format, or wrapped with a session order and device time into an
 * AdBeaconV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class AdBeaconV1Payload(
    val ad: AdBeaconV1Ad,
    val adBreak: AdBeaconV1AdBreak,
    val beacon: AdBeaconV1Details,
    val content: AdBeaconV1Content,
    val creative: AdBeaconV1Creative,
    val playback: AdBeaconV1Playback,
    val playhead: AdBeaconV1Playhead,
    val server: AdBeaconV1Server,
) : EventPayload<AdBeaconV1> {
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    /**
     * Passes the caller's session order and device time through without checking their values.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): AdBeaconV1 {
        return AdBeaconV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
    }
}

/*
 * Gathers the seven required parts of an ad-initiated event into one serializable payload. The
 * payload can turn itself into JSON or wrap itself in an AdInitiatedV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class AdInitiatedV1Payload(
    val ad: AdInitiatedV1Ad,
    val adBreak: AdInitiatedV1AdBreak,
    val content: AdInitiatedV1Content,
    val creative: AdInitiatedV1Creative,
    val playback: AdInitiatedV1Playback,
    val playhead: AdInitiatedV1Playhead,
    val server: AdInitiatedV1Server,
): EventPayload<AdInitiatedV1> {
    /**
     * Encodes with the shared JsonUtils.format instance, so the output follows whatever settings
     * that instance carries.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(this)
    }

    /**
     * This payload becomes the event's payload, and sessionOrder and deviceOccurredAt pass through
     * from the caller unchanged.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): AdInitiatedV1 {
        return AdInitiatedV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
    }
}

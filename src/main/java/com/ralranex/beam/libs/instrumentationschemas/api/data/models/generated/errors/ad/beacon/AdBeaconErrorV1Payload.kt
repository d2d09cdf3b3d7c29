/*
 * Holds the data for an ad beacon error event and turns it into either JSON or a built event. The
 * beacon, content, err, playback and playhead sections are required. The ad, adBreak, creative and
 * omd sections default to null and may be left out.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class AdBeaconErrorV1Payload(
    val beacon: AdBeaconErrorV1Details,
    val content: AdBeaconErrorV1Content,
    val err: AdBeaconErrorV1Error,
    val playback: AdBeaconErrorV1Playback,
    val playhead: AdBeaconErrorV1Playhead,
    val ad: AdBeaconErrorV1Ad? = null,
    val adBreak: AdBeaconErrorV1AdBreak? = null,
    val creative: AdBeaconErrorV1Creative? = null,
    val omd: AdBeaconErrorV1Omd? = null,
) : EventPayload<AdBeaconErrorV1> {
    override fun serialize(): JsonElement {
        // Encodes with the generated serializer through the shared JsonUtils format, so that
        // format's settings decide how the null optional sections appear.
        return JsonUtils.format.encodeToJsonElement(AdBeaconErrorV1Payload.serializer(), this@AdBeaconErrorV1Payload)
    }

    /**
     * Wraps this payload with the caller's session order and device time, and checks neither
     * value.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): AdBeaconErrorV1 {
        return AdBeaconErrorV1(this, sessionOrder, deviceOccurredAt)
    }
}

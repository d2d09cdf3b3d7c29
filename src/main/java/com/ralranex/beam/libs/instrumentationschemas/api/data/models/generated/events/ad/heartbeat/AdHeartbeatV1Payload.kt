/*
 * Serializable ad heartbeat payload of seven required parts that encodes itself to JSON and builds
 * its AdHeartbeatV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.heartbeat

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class AdHeartbeatV1Payload(
    val ad: AdHeartbeatV1Ad,
    val adBreak: AdHeartbeatV1AdBreak,
    val content: AdHeartbeatV1Content,
    val creative: AdHeartbeatV1Creative,
    val playback: AdHeartbeatV1Playback,
    val playhead: AdHeartbeatV1Playhead,
    val server: AdHeartbeatV1Server,
) : EventPayload<AdHeartbeatV1> {
    /**
     * Encodes with this class's generated serializer under the shared JsonUtils.format
     * configuration.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Passes this payload, the caller's session order and device timestamp unchanged into the
     * event constructor.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): AdHeartbeatV1 =
        AdHeartbeatV1(
            this,
            sessionOrder,
            deviceOccurredAt,
        )
}

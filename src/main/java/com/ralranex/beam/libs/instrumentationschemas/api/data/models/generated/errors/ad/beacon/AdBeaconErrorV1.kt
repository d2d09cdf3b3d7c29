/*
 * Represents one ad beacon error event as a payload, a session order and a device timestamp, plus
 * a fixed event type and session update value; serialize turns it into JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class AdBeaconErrorV1(
    public val payload: AdBeaconErrorV1Payload,

    public override val sessionOrder: Int,

    public override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * Event type and version
     */
    public override val eventType: String = "beam.errors.ad.beacon_1.2"

    /**
     * Session Update behavior
     */
    public override val sessionUpdate: String = "CONTINUE"

    /**
     * Encoding uses this class's generated serializer with the shared JsonUtils format, so that
     * format's settings decide how fields, including the fixed ones, are written.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

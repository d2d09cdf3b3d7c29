/*
 * Models version two of the ad beacon error event. It carries the payload plus the session order
 * and device time that VersionedEvent needs, and eventType and sessionUpdate default to fixed
 * strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class AdBeaconErrorV2(
    public val payload: AdBeaconErrorV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.errors.ad.beacon_2.1",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Encodes through the shared JsonUtils.format with this class's generated serializer.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

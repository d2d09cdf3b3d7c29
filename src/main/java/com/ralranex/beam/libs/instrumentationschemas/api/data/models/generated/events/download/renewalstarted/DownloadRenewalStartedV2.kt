/*
 * Defines a versioned event that pairs a renewal-started payload with session order and device
 * timestamp and turns itself into a JSON tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class DownloadRenewalStartedV2(
    public val payload: DownloadRenewalStartedV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.download.renewalstarted_2.0",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Uses the shared JsonUtils.format with this class's generated serializer, so the defaulted
     * eventType and sessionUpdate appear only if that format encodes defaults.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

/*
 * Models version one of the download renewal started event, wrapping a payload with a session
 * order and device timestamp. The event type and session update fields default to fixed strings,
 * and serialize turns the whole object into JSON through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadRenewalStartedV1(
    public val payload: DownloadRenewalStartedV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.download.renewalstarted_1.0",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Passing the generated serializer encodes every property, though values still equal to their
     * defaults are left out unless JsonUtils.format enables encodeDefaults.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

/*
 * Wraps a vendor error payload in a versioned event that carries a session order and device
 * timestamp, with a fixed event type and a default session update marker.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlatformVendorErrorV1 (
    public val payload: PlatformVendorErrorV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.errors.platform.vendor_1.0",
    override val sessionUpdate: String = "CONTINUE"
) : VersionedEvent{
    /**
     * Encodes this whole event, payload included, through the shared JsonUtils format into a JSON
     * tree rather than a string.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}

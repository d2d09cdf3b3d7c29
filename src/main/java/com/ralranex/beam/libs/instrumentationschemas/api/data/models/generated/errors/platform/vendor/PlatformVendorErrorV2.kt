/*
 * Version two of the vendor error event pairs a payload with its session order and device time,
 * and supplies default event type and session update strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlatformVendorErrorV2(
    public val payload: PlatformVendorErrorV2Payload,
    public override val sessionOrder: Int,
    public override val deviceOccurredAt: Long,
    public override val eventType: String = "beam.errors.platform.vendor_2.1",
    public override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Encodes the whole event, with the payload nested, using this class's serializer and the
     * shared JsonUtils.format settings.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

/*
 * Holds a vendor error's details and optional metadata. It either encodes them to a JSON tree or
 * wraps them, with a session position and device timestamp, into a PlatformVendorErrorV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlatformVendorErrorV1Payload(
    public val err: PlatformVendorErrorV1Error,
    public val omd: com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor.PlatformVendorErrorV1Omd? = null,
) : EventPayload<PlatformVendorErrorV1> {
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlatformVendorErrorV1 {
        return PlatformVendorErrorV1(this, sessionOrder, deviceOccurredAt)
    }
}

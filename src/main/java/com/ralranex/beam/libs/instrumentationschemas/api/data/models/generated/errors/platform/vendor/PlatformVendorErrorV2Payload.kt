/*
 * Pairs a vendor error with optional metadata as an event payload, which can be encoded to a JSON
 * tree or wrapped into an event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlatformVendorErrorV2Payload(
    val err: PlatformVendorErrorV2Error,
    val omd: PlatformVendorErrorV2Omd? = null
) : EventPayload<PlatformVendorErrorV2> {

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Hands this payload, the caller's session order and the device time to the event constructor.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlatformVendorErrorV2 {
        return PlatformVendorErrorV2(this, sessionOrder, deviceOccurredAt)
    }
}

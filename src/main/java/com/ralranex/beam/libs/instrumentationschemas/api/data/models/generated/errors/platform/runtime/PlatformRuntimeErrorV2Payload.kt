/*
 * Bundles a required error record with an optional omd metadata block, encodes itself to JSON, and
 * wraps itself into a PlatformRuntimeErrorV2 event stamped with a session order and device time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlatformRuntimeErrorV2Payload(
    val err: PlatformRuntimeErrorV2Error,
    val omd: PlatformRuntimeErrorV2Omd? = null
) : EventPayload<PlatformRuntimeErrorV2> {
    /**
     * Uses this class's generated serializer with the shared JsonUtils.format, so whether a null
     * omd appears in the output depends on that format's settings.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Both numbers pass straight through unchanged.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlatformRuntimeErrorV2 = PlatformRuntimeErrorV2(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt
    )
}

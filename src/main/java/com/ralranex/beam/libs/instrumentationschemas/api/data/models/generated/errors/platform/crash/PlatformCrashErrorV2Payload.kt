/*
 * Wraps a crash error and optional omd into an event payload. It encodes itself to JSON through
 * the shared format and builds a PlatformCrashErrorV2 event from a session order and device
 * timestamp.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.crash

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class PlatformCrashErrorV2Payload(
    val err: PlatformCrashErrorV2Error,
    val omd: PlatformCrashErrorV2Omd? = null
) : EventPayload<PlatformCrashErrorV2> {

    /**
     * Encoding uses the shared JsonUtils.format configuration, so its settings apply here.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlatformCrashErrorV2 {
        return PlatformCrashErrorV2(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt,
        )
    }
}

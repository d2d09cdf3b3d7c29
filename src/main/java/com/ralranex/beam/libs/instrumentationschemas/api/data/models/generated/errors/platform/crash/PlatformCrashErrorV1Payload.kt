/*
 * Carries a V1 platform crash error plus optional omd, encodes itself to JSON with the shared
 * JsonUtils format, and builds the matching V1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.crash

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlatformCrashErrorV1Payload(
    val err: PlatformCrashErrorV1Error,
    val omd: PlatformCrashErrorV1Omd? = null,
) : EventPayload<PlatformCrashErrorV1> {

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

    /**
     * Hands this payload, unchanged, to the event along with the caller's session order and device
     * timestamp.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlatformCrashErrorV1 =
        PlatformCrashErrorV1(this, sessionOrder, deviceOccurredAt)
}

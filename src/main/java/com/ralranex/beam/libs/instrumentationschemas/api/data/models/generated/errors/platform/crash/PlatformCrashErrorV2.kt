/*
 * Pairs a V2 crash payload with session order and device timestamp as a versioned event that
 * encodes itself through JsonUtils.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.crash

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlatformCrashErrorV2(
    val payload: PlatformCrashErrorV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * Body properties with initializers count as defaults in kotlinx.serialization, so these two
     * appear in the JSON only if JsonUtils.format encodes defaults.
     */
    override val eventType: String = "beam.errors.platform.crash_2.0"
    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}

/*
 * Defines version 1 of the platform runtime error event. It holds a payload plus a session order
 * and device occurrence time, carries fixed event type and session update strings, and is encoded
 * to JSON through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Error Platform Runtime
 */
@Serializable
class PlatformRuntimeErrorV1(
    val payload: PlatformRuntimeErrorV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {

    // Fixed values, serialized only when they differ from these defaults
    override val eventType: String = "beam.errors.platform.runtime_1.1"
    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes the whole event, including the nested payload, with the shared format.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(this)
}

/*
 * Describes a versioned test error event holding a payload, session order and device timestamp,
 * with a fixed event type and a CONTINUE session update unless callers override them.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Version 1 Test error event.
 */
@Serializable
class TestTestErrorErrorV1(
    val payload: TestTestErrorErrorV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.errors.test.testerror_1.0",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Encodes the whole object with this class's serializer through the shared JsonUtils.format
     * instance, so the output follows that instance's settings.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)
}

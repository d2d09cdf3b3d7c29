/*
 * Represents a version-two test error event as a serializable envelope around its payload. Besides
 * the payload, it holds the session order, the device time, an event type and a session update
 * marker, and the last two have fixed defaults.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class TestTestErrorErrorV2(
    public val payload: TestTestErrorErrorV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.errors.test.testerror_2.9",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Encodes the whole envelope, payload included, with the shared format; whether the default
     * eventType and sessionUpdate values appear depends on that format's settings.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

/*
 * Wraps a crash payload, its order within the session and its device timestamp into an event with
 * a fixed type string and session update, encoded to JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.crash

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Event indicating that the application terminated prematurely.
 *
 */
@Serializable
public class PlatformCrashErrorV1(
    public val payload: PlatformCrashErrorV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * Not a constructor parameter, so every instance carries this same value.
     */
    override val eventType: String = "beam.errors.platform.crash_1.1"

    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

/*
 * Wraps a configuration error payload with session order and device timestamp as a VersionedEvent,
 * and serialize() encodes it to a JSON tree through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Platform configuration error v1. Event type: beam.errors.platform.configuration_1.0
 */
@Serializable
public class PlatformConfigurationErrorV1(
    public val payload: PlatformConfigurationErrorV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * This property has an initializer, so kotlinx.serialization writes it only when the format
     * encodes default values.
     */
    override val eventType: String = "beam.errors.platform.configuration_1.0"

    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

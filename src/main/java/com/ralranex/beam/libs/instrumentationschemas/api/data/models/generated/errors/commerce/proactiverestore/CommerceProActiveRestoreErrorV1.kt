/*
 * Describes a version 1.0 pro-active restore error event with an optional payload, a session order
 * and a device timestamp, defaulting its event type and session update; serialize turns the whole
 * instance into a JSON element.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Version 1.0 of the event. Errors related to the pro-active restore
 */
@Serializable
public class CommerceProActiveRestoreErrorV1(
    public val payload: CommerceProActiveRestoreErrorV1Payload? = null,
    public override val sessionOrder: Int,
    public override val deviceOccurredAt: Long,
    public override val eventType: String = "beam.errors.commerce.proactiverestore_1.0",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Uses this class's generated serializer with the shared format, so whether defaulted
     * properties such as eventType appear depends on that format's settings.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * An error that occurred in our Seltevia implementation.
 *
 * ### Metadata:
 * - **Schema Version**: 1.3
 *
 * ### Arguments:
 * @param payload The relevant data for this event. Represented by the [IdentitySelteviaErrorV1Payload] object.
 * @param sessionOrder The order in which events happen in this session.
 * @param deviceOccurredAt The date and time the event occurred on the device
 */
@Serializable
public class IdentitySelteviaErrorV1(
    public val payload: IdentitySelteviaErrorV1Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * The version suffix must match the Schema Version 1.3 above. It is fixed per class, not
     * passed in by callers.
     */
    override val eventType: String = "beam.errors.identity.seltevia_1.3"
    /**
     * This is the same for every instance, and callers cannot supply a different session update.
     */
    override val sessionUpdate: String = "CONTINUE"

    /**
     * This serializes the event class into a [JsonElement]
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * sessionOrder and deviceOccurredAt have no defaults, so every caller must supply both; the other
 * fields may be left at their defaults.
 */
@Serializable
public class IdentitySelteviaErrorV2(
    /**
     * Metadata about the specific error.
     */
    public val payload: IdentitySelteviaErrorV2Payload? = null,
    /**
     * Order override. Allows for an event which normally has a static dispatch order
     * to be dispatched in a specific session order
     */
    public override val sessionOrder: Int,
    /**
     * The timestamp of the event.
     */
    public override val deviceOccurredAt: Long,
    /**
     * Internal event identifier.
     */
    public override val eventType: String = "beam.errors.identity.seltevia_2.0",
    /**
     * Instruction to process after event.
     */
    public override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Passes this class's own serializer so its concrete fields are encoded.
     */
    public override fun serialize(): JsonElement =
            JsonUtils.format.encodeToJsonElement(
            IdentitySelteviaErrorV2.serializer(), this)
}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityRegistrationErrorV1 (
    /** extra detail for this event beyond the basics **/
    val payload: IdentityRegistrationErrorV1Payload? = null,

    /**(REQUIRED) Number of the event in its session */
    override val sessionOrder: Int,

    /**(REQUIRED) Timestamp of when the event was constructed on the device */
    override val deviceOccurredAt: Long
): VersionedEvent {
    /** Type representing the event's name/action */
    override val eventType: String = "beam.errors.identity.registration_1.0"

    /** Whether this event continues or ends the active session (default is "CONTINUE") */
    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes with the shared JsonUtils format. eventType and sessionUpdate are body properties
     * with initializers, so they appear in the output only if that format encodes default values.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}

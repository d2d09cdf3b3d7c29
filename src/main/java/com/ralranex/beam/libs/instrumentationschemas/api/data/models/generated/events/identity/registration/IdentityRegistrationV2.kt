/*
 * Wraps an IdentityRegistrationV2Payload as a VersionedEvent, adding the caller's session order
 * and device timestamp plus constant event-type and session-update strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
public class IdentityRegistrationV2(public val payload: IdentityRegistrationV2Payload,
        override val sessionOrder: Int,
        override val deviceOccurredAt: Long) : VersionedEvent {
    override val eventType: String = "beam.events.identity.registration_2.1"

    override val sessionUpdate: String = "EXTEND"

    /**
     * Both constant properties have initializers, so whether they appear in the JSON depends on
     * the encodeDefaults setting of JsonUtils.format.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}

/*
 * Versioned error event with an optional payload that converts itself into a JSON tree through the
 * shared JsonUtils format, as the VersionedEvent contract requires.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityRegistrationErrorV2 (
val payload: IdentityRegistrationErrorV2Payload? = null,
override val sessionOrder: kotlin.Int,
override val deviceOccurredAt: kotlin.Long,
override val eventType: kotlin.String = "beam.errors.identity.registration_2.1",
override val sessionUpdate: kotlin.String = "CONTINUE",
) : VersionedEvent
{
// Encodes with this class's generated serializer, so defaulted eventType and sessionUpdate appear
// in output only if that format encodes defaults.
override fun serialize(): JsonElement {
return JsonUtils.format.encodeToJsonElement(IdentityRegistrationErrorV2.serializer(), this)
}
}

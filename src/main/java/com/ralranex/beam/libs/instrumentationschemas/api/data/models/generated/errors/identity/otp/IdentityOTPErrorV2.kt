/*
 * Describes an identity OTP error event: a payload, a session order and a device occurrence time,
 * with constant event-type and session-update strings required by VersionedEvent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityOTPErrorV2(
    val payload: IdentityOTPErrorV2Payload,

    override val sessionOrder: Int,

    override val deviceOccurredAt: Long

) : VersionedEvent {
    override val eventType: String = "beam.errors.identity.otp_2.1"

    override val sessionUpdate: String = "CONTINUE"

    override fun serialize(): JsonElement {
        // Encodes this object with the class's generated serializer, using the shared JsonUtils
        // format settings.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}

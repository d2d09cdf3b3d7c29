/*
 * Models one identity OTP error event: a payload with session order and device time, which
 * serialize turns into a JSON tree through the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityOTPErrorV1(
    public val payload: IdentityOTPErrorV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    /**
     * Set in the class body rather than the constructor, so every instance reports the same event
     * type and session update.
     */
    override val eventType: String = "beam.errors.identity.otp_1.0"
    override val sessionUpdate: String = "CONTINUE"

    /**
     * Uses this class's generated serializer, so encoding goes by the concrete type.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

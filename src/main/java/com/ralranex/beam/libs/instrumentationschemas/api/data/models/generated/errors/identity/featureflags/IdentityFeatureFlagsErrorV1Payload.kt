package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

// GENERATED — DO NOT EDIT!
@Serializable
public class IdentityFeatureFlagsErrorV1Payload(
    public val err: IdentityFeatureFlagsErrorV1Error,
    public val omd: IdentityFeatureFlagsErrorV1Omd? = null,
) : EventPayload<IdentityFeatureFlagsErrorV1> {
    public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(
        serializer<IdentityFeatureFlagsErrorV1Payload>(),
        this
    )

    public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityFeatureFlagsErrorV1 =
            IdentityFeatureFlagsErrorV1(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt,
    )
}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

// GENERATED — DO NOT EDIT!
@Serializable
public class IdentityFeatureFlagsErrorV2(
    public val payload: IdentityFeatureFlagsErrorV2Payload? = null,
    public override val sessionOrder: Int,
    public override val deviceOccurredAt: Long,
    public override val eventType: String = "beam.errors.identity.featureflags_2.1",
    public override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(
        serializer<IdentityFeatureFlagsErrorV2>(),
        this
    )

}

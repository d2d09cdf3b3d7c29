package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags

import kotlinx.serialization.Serializable

// GENERATED — DO NOT EDIT!
@Serializable
public enum class IdentityFeatureFlagsErrorV2Classification(
    public val `value`: String,
) {
    INIT_FAILED("INIT_FAILED"),
    DATA_MISSING("DATA_MISSING"),
    DATA_INVALID("DATA_INVALID"),
}

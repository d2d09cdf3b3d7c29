package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags

import kotlinx.serialization.Serializable

// GENERATED — DO NOT EDIT!
@Serializable
public enum class IdentityFeatureFlagsErrorV1Scope(
    public val `value`: String,
) {
    USER_FACING("USER_FACING"),
    RECOVERABLE("RECOVERABLE"),
}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags

import kotlinx.serialization.Serializable

// GENERATED — DO NOT EDIT!
@Serializable
public class IdentityFeatureFlagsErrorV1Omd(
    public val component: String? = null,
)

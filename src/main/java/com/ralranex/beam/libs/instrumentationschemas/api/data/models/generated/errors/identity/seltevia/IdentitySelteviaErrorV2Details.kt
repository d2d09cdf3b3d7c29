package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import kotlinx.serialization.Serializable

/**
 * Details about the error
 *
 */
@Serializable
public class IdentitySelteviaErrorV2Details(
    /**
     * The current flow name
     */
    public val flowName: String? = null,
)

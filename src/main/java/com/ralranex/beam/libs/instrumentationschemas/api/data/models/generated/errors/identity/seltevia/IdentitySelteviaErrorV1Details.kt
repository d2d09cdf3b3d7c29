package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.seltevia

import kotlinx.serialization.Serializable

/**
 * The object representing the details of the error that occurred
 *
 * ### Arguments:
 * @param flowName The name of the flow from which the error occurred
 */
@Serializable
public class IdentitySelteviaErrorV1Details(
    public val flowName: String? = null,
)

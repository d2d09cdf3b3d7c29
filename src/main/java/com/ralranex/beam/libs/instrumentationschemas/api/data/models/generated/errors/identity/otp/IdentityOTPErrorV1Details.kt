/*
 * Holds optional error details, where flowName is null when the caller leaves it out.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import kotlinx.serialization.Serializable

@Serializable
public class IdentityOTPErrorV1Details(
    public val flowName: String? = null
)

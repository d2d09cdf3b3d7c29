/*
 * Defines three serializable error scopes. Each constant's @SerialName and value hold the same
 * string, so the JSON text and value always agree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentityOTPErrorV2Scope(val value: String) {
    @SerialName("BUSINESS_EXPECTED")
    BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
    @SerialName("TECHNICAL_UNEXPECTED")
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
    @SerialName("RECOVERABLE")
    RECOVERABLE("RECOVERABLE")
}

/*
 * Lists four error scopes, each serialized under a name identical to its constant, with the same
 * text also exposed through value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PlatformConfigurationErrorV3Scope(val value: String) {
    /**
     * This annotation fixes the JSON name, so renaming the constant alone leaves the encoded text
     * unchanged.
     */
    @SerialName("RECOVERABLE")
    RECOVERABLE("RECOVERABLE"),
    @SerialName("BACKGROUND")
    BACKGROUND("BACKGROUND"),
    @SerialName("TECHNICAL_UNEXPECTED")
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
    @SerialName("BUSINESS_EXPECTED")
    BUSINESS_EXPECTED("BUSINESS_EXPECTED")
}

/*
 * Defines the scope categories a platform vendor error can carry, serialized through
 * kotlinx.serialization.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.vendor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PlatformVendorErrorV2Scope(val value: String) {
    /**
     * Each SerialName matches its value string, so change both together to keep JSON and value in
     * step.
     */
    @SerialName("RECOVERABLE")
    RECOVERABLE("RECOVERABLE"),
    @SerialName("TECHNICAL_UNEXPECTED")
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
    @SerialName("BUSINESS_EXPECTED")
    BUSINESS_EXPECTED("BUSINESS_EXPECTED")
}

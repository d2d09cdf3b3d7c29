/*
 * Lists the four scope categories for platform.runtime.v2 errors, each carrying a value string
 * equal to its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.runtime

import kotlinx.serialization.Serializable

/**
 * Scope types for platform.runtime.v2.
 *
 * Values:
 *  - BACKGROUND
 *  - RECOVERABLE
 *  - BUSINESS_EXPECTED
 *  - TECHNICAL_UNEXPECTED
 */
@Serializable
enum class PlatformRuntimeErrorV2Scope(val value: String) {
    BACKGROUND("BACKGROUND"),
    RECOVERABLE("RECOVERABLE"),
    BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED")
}

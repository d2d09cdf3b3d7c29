/*
 * Lists four serializable scopes for classifying runtime errors. Each scope carries a string value
 * equal to its own constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.instrumentation.runtime

import kotlinx.serialization.Serializable

/**
 * Error categorization scope for instrumentation runtime errors.
 */
@Serializable
public enum class InstrumentationRuntimeErrorV2Scope(
    public val `value`: String,
) {
    /**
     * For example, BACKGROUND carries the value "BACKGROUND".
     */
    BACKGROUND(`value` = "BACKGROUND"),
    RECOVERABLE(`value` = "RECOVERABLE"),
    BUSINESS_EXPECTED(`value` = "BUSINESS_EXPECTED"),
    TECHNICAL_UNEXPECTED(`value` = "TECHNICAL_UNEXPECTED"),
}

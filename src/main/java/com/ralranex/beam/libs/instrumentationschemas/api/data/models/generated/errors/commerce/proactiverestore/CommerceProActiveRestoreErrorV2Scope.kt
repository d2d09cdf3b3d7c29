/*
 * Defines the three error scopes for commerce pro-active restore errors; each constant's string
 * value matches its own name exactly.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore

import kotlinx.serialization.Serializable

/**
 * Scope of the error.
 */
@Serializable
public enum class CommerceProActiveRestoreErrorV2Scope(
    public val `value`: String,
) {
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
    BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
    RECOVERABLE("RECOVERABLE"),
}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan

import kotlinx.serialization.Serializable

/**
 * The name of the computed enum parameter of CommercePlanErrorV2
 */
@Serializable
public enum class CommercePlanErrorV2Scope(
    public val `value`: String,
) {
    /**
     * Each value string equals its constant name; renaming a constant must keep its value.
     */
    BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
    RECOVERABLE("RECOVERABLE");
}

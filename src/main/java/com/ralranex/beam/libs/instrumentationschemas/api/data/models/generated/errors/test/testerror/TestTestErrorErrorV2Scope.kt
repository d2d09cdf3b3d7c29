/*
 * Serializable set of four error scope categories, each carrying a string value identical to its
 * constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.test.testerror

import kotlinx.serialization.Serializable

@Serializable
public enum class TestTestErrorErrorV2Scope(public val `value`: String) {
    RECOVERABLE("RECOVERABLE"),
    BACKGROUND("BACKGROUND"),
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
    BUSINESS_EXPECTED("BUSINESS_EXPECTED"),
}

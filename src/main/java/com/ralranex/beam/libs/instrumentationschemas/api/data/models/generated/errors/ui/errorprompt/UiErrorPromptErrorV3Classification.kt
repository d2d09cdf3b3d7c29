/*
 * Lists the two allowed error classifications, each carrying a string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

/**
 * Error classification
 */

@Serializable
public enum class UiErrorPromptErrorV3Classification(
    public val `value`: String,
) {
    /**
     * Each value matches its constant name exactly.
     */
    GENERIC_ERROR("GENERIC_ERROR"),
    DEFINED_ERROR("DEFINED_ERROR"),
}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

/**
 * Allowed values for the scope of an error prompt.
 */
@Serializable
public enum class UiErrorPromptErrorV1Scope(public val value: String) {
    /**
     * Encoded by constant name, not value; keep both identical when adding entries.
     */
    USER_FACING("USER_FACING"),

    RECOVERABLE("RECOVERABLE"),

    BACKGROUND("BACKGROUND");
}

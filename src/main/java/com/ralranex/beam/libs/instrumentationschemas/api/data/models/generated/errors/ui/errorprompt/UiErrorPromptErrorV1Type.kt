package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

/**
 * Allowed values for the type of an error prompt's UI.
 */
@Serializable
public enum class UiErrorPromptErrorV1Type(public val value: String) {
    /**
     * Serialization writes the constant name; value only mirrors it.
     */
    TOASTER("TOASTER"),

    MODAL("MODAL"),

    FULL_PAGE("FULL_PAGE");
}

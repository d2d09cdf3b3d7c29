package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

/**
 * Allowed values for the classification of an error prompt.
 */
@Serializable
public enum class UiErrorPromptErrorV2Classification(public val value: String) {
    /**
     * Renaming a constant changes the encoded value, since the name is serialized.
     */
    GENERIC_ERROR("GENERIC_ERROR"),

    DEFINED_ERROR("DEFINED_ERROR");
}

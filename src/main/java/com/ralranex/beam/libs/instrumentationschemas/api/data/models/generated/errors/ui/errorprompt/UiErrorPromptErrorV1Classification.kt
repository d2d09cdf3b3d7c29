/*
 * Lists the two classifications of an error prompt error, each holding a string equal to its own
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

/**
 *  Enum class UiErrorPromptErrorV1Classification
 */
@Serializable
enum class UiErrorPromptErrorV1Classification(val value: String) {
    GENERIC_ERROR("GENERIC_ERROR"),
    DEFINED_ERROR("DEFINED_ERROR"),
    }

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

/**
 * Object representing metadata
 */
@Serializable
class UiErrorPromptErrorV1Omd(
    /**
     * The component that generated the error.
     */
    val component: String? = null,
)

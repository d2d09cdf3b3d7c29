package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

/**
 * Object representing the request
 */
@Serializable
class UiErrorPromptErrorV1Request(
    /**
     * Possible list of request trace IDs associated with this error.
     */
    val traceIds: Array<String>? = null,
)

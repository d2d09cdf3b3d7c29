/*
 * Holds optional trace ID strings in an array, and the array itself may be null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

@Serializable
public class UiErrorPromptErrorV3Request(
    public val traceIds: Array<String>? = null,
)

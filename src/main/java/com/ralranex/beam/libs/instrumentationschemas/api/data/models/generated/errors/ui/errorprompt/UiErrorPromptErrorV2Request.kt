/*
 * Serializable model with optional trace ids, which are null when the input lacks the field.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

@Serializable
public class UiErrorPromptErrorV2Request(
  public val traceIds: Array<String>? = null,
)

/*
 * Serializable model with one optional session id, which is null when the input lacks it.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

@Serializable
public class UiErrorPromptErrorV2Playback(
  public val sessionId: String? = null,
)

/*
 * Serializable model whose translationKey and type are required, so decoding fails when either is
 * missing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.Serializable

@Serializable
public class UiErrorPromptErrorV2Ui(
  public val translationKey: String,
  public val type: UiErrorPromptErrorV2Type,
  public val errorIds: Array<String>? = null,
)

/*
 * Enumerates the classifications a UI localization error can carry, each constant holding a string
 * identical to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization

import kotlinx.serialization.Serializable

@Serializable
public enum class UiLocalizationErrorV1Classification(
  public val `value`: String,
) {
  MISSING_LANGUAGE_PACK("MISSING_LANGUAGE_PACK"),
  MISSING_FORMAT_PACK("MISSING_FORMAT_PACK"),
  KEY_NOT_TRANSLATED("KEY_NOT_TRANSLATED"),
  MIXED_LANGUAGES("MIXED_LANGUAGES"),
}

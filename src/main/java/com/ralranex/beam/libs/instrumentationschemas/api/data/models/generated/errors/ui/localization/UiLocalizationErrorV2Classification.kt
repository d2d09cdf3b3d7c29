/*
 * Serializable kinds of localization error; each carries a value matching its name, but JSON
 * encoding uses the constant name itself.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization

import kotlinx.serialization.Serializable

@Serializable
enum class UiLocalizationErrorV2Classification(val value: String) {
    MISSING_LANGUAGE_PACK("MISSING_LANGUAGE_PACK"),
    MISSING_FORMAT_PACK("MISSING_FORMAT_PACK"),
    KEY_NOT_TRANSLATED("KEY_NOT_TRANSLATED"),
    MIXED_LANGUAGES("MIXED_LANGUAGES")
}

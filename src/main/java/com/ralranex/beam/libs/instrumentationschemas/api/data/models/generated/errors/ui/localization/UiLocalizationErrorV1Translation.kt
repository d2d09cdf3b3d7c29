/*
 * Serializable pair of an optional translation key and its parameters, each defaulting to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization

import kotlinx.serialization.Serializable

@Serializable
class UiLocalizationErrorV1Translation(
    val key: String? = null,
    val parameters: String? = null
)

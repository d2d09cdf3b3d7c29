/*
 * Serializable view reference with one required name, so decoding fails when name is missing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

@Serializable
class UiComponentErrorV1View (
  val name: String,
)

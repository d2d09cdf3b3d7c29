/*
 * Serializable page reference where uri must be present, while id falls back to null when missing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable

@Serializable
class UiComponentErrorV1Page (
  val uri: String,
  val id: String? = null,
)

/*
 * Serializable wrapper that holds one view name string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import kotlinx.serialization.Serializable

@Serializable
class UiRouteErrorV2View(
  val name: String,
)

/*
 * Serializable content record holding a single required edit id string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.inforesolution

import kotlinx.serialization.Serializable

@Serializable
class AdInfoResolutionErrorV1Content(
  val editId: String
)

/*
 * Serializable enum of two classifications, each carrying an identical string in value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.nonlinear

import kotlinx.serialization.Serializable

@Serializable
public enum class AdNonlinearErrorV1Classification(
  public val `value`: String,
) {
  PAUSE_REQUEST("PAUSE_REQUEST"),
  PAUSE_ASSET_LOAD("PAUSE_ASSET_LOAD"),
}

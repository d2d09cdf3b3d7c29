/*
 * Serializable enum whose single constant, BACKGROUND, holds a value string equal to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
public enum class AdBeaconErrorV2Scope(
  public val `value`: String,
) {
  BACKGROUND("BACKGROUND"),
}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import kotlinx.serialization.Serializable

/**
 * AdBreakType
 *
 * The context in which the ad break occurs
 *
 */
@Serializable
public enum class AdBeaconV1AdBreakType(
  public val `value`: String,
) {
  /**
   * Serialization writes the constant name, not value; renaming a constant changes the wire
   * string.
   */
  PRE("PRE"),
  MID("MID"),
  POST("POST"),
  PAUSE("PAUSE"),
}

/*
 * Lists the request types an ad beacon reports, as serializable constants whose value strings
 * equal their names.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import kotlinx.serialization.Serializable

/**
 * BeaconType
 *
 * The type of request these stats are for
 *
 */
@Serializable
public enum class AdBeaconV1BeaconType(
  public val `value`: String,
) {
  /**
   * Entries serialize by constant name, so renaming one changes its encoded form even if its value
   * stays.
   */
  IMPRESSION("IMPRESSION"),
  FIRSTQUARTILE("FIRSTQUARTILE"),
  MIDPOINT("MIDPOINT"),
  THIRDQUARTILE("THIRDQUARTILE"),
  COMPLETE("COMPLETE"),
  VIEWABLEIMPRESSION("VIEWABLEIMPRESSION"),
  CLICKTRACKING("CLICKTRACKING"),
  ACCEPTEDINVITE("ACCEPTEDINVITE"),
}

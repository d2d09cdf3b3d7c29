/*
 * Lists kinds of ad as serializable constants; each value string equals its constant name, which
 * is the form kotlinx serialization encodes.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import kotlinx.serialization.Serializable

/**
 * AdType
 *
 * The type of ad
 *
 */
@Serializable
public enum class AdBeaconV1AdType(
  public val `value`: String,
) {
  AD("AD"),
  FILLER("FILLER"),
  KIDS_BUMPER("KIDS_BUMPER"),
  SPONSOR("SPONSOR"),
  VPAID_FILLER("VPAID_FILLER"),
}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import kotlinx.serialization.Serializable

/**
 * No field has a default, so each must be present when decoding an ad.
 */
@Serializable
/**
 * Container for ad info
 */
public class AdBeaconV1Ad(
  /**
   * The type of the ad playing.
   */
  public val adType: AdBeaconV1AdType,
  /**
   * The duration of an ad.
   */
  public val duration: Double,
  public val id: String,
  /**
   * The position of the ad in the break.
   */
  public val index: Int,
)

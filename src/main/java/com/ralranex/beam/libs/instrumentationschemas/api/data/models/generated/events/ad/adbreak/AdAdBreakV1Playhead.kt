package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak

import kotlinx.serialization.Serializable

/**
 * No position has a default, so decoding fails if any is missing.
 */
@Serializable
/**
 * Represents the playhead of the ad break.
 */
public class AdAdBreakV1Playhead(
  public val contentPosition: Double,
  public val streamBreakStartPosition: Double,
  public val streamPosition: Double,
)

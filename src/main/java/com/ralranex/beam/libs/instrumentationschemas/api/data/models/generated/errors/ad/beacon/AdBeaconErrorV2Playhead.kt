/*
 * Serializable section recording content and stream positions, both as doubles, for an ad beacon
 * error payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
public class AdBeaconErrorV2Playhead(
  public val contentPosition: Double,
  public val streamPosition: Double,
)

/*
 * Describes an ad by type, Double duration, string id and Int index for kotlinx.serialization.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any of the four keys is missing.
 */
@Serializable
public class AdStateChangeV1Ad(
  public val adType: AdStateChangeV1AdType,
  public val duration: Double,
  public val id: String,
  public val index: Int
)

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * AdBreak
 *
 * Data betraying a break in a piece of content in which ads are inserted
 *
 */
@Serializable
public class AdBeaconV1AdBreak(
  @SerialName("adBreakType")
  public val adBreakType: AdBeaconV1AdBreakType,
  @SerialName("adCount")
  public val adCount: Int,
  @SerialName("breakId")
  public val breakId: String,
  @SerialName("duration")
  public val duration: Double,
  @SerialName("id")
  public val id: String,
  @SerialName("typeIndex")
  public val typeIndex: Int,
)

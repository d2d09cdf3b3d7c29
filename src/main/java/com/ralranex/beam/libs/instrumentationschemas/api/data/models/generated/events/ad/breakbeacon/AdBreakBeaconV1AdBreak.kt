/*
 * Describes one ad break as a serializable record: its type, ad count, two string identifiers, a
 * floating-point duration and an integer type index.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon

import kotlinx.serialization.Serializable

@Serializable
public class AdBreakBeaconV1AdBreak(
  public val adBreakType: AdBreakBeaconV1AdBreakType,
  public val adCount: Int,
  public val breakId: String,
  public val duration: Double,
  public val id: String,
  public val typeIndex: Int,
)

/*
 * Holds four Double playhead positions: one content position and three stream positions, for the
 * current point, the ad start and the break start.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.statechange

import kotlinx.serialization.Serializable

@Serializable
public class AdStateChangeV1Playhead(
  public val contentPosition: Double,
  public val streamAdStartPosition: Double,
  public val streamBreakStartPosition: Double,
  public val streamPosition: Double,
)

/*
 * Serializable model holding three playhead positions as doubles: content position, stream
 * position and the stream position where the break starts.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon

import kotlinx.serialization.Serializable

@Serializable
public class AdBreakBeaconV1Playhead(
    public val contentPosition: Double,
    public val streamBreakStartPosition: Double,
    public val streamPosition: Double,
)

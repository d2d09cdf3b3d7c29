/*
 * Holds a beacon's playhead as two doubles: a content position and a stream position.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import kotlinx.serialization.Serializable

@Serializable
class PlaybackBeaconV1Playhead(
    val contentPosition: Double,
    val streamPosition: Double,
)

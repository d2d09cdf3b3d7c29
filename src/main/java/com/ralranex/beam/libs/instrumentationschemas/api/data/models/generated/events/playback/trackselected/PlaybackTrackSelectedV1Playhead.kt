/*
 * Serializable playhead holding two required Double positions, contentPosition and streamPosition,
 * with no defaults.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected

import kotlinx.serialization.Serializable

@Serializable
class PlaybackTrackSelectedV1Playhead (
    val contentPosition: Double,
    val streamPosition: Double,
)

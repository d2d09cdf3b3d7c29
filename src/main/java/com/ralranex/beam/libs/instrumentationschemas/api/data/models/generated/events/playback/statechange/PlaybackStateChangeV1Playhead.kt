/*
 * Serializable playhead snapshot holding two required positions, one relative to the content and
 * one to the stream.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange

import kotlinx.serialization.Serializable

@Serializable
class PlaybackStateChangeV1Playhead (
    val contentPosition: Double,
    val streamPosition: Double
)

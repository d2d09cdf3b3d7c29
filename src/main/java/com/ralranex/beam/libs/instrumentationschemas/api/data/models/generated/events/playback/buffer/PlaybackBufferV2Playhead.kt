/*
 * Serializable pair of required Double playhead positions, one within the content and one within
 * the stream.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
class PlaybackBufferV2Playhead(
    val contentPosition: Double,
    val streamPosition: Double
)

/*
 * Wraps the stream type as an unconstrained String, which kotlinx serializes under the key type.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import kotlinx.serialization.Serializable

@Serializable
class PlaybackFirstFrameRenderedV2Stream(
    val type: String,
)

/*
 * Records the content and stream positions as two Doubles, which kotlinx serializes under those
 * property names.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import kotlinx.serialization.Serializable

@Serializable
class PlaybackFirstFrameRenderedV2Playhead(
    val contentPosition: Double,
    val streamPosition: Double,
)

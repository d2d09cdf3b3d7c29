/*
 * Holds the player's display mode in a kotlinx-serializable class, encoded under the key
 * displayMode.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import kotlinx.serialization.Serializable

@Serializable
class PlaybackFirstFrameRenderedV2Player(
    val displayMode: PlaybackFirstFrameRenderedV2DisplayMode,
)

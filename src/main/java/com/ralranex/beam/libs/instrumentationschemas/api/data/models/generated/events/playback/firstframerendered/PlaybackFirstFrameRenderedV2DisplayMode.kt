/*
 * Serializable enum of six display modes, each carrying a string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import kotlinx.serialization.Serializable

@Serializable
public enum class PlaybackFirstFrameRenderedV2DisplayMode(public val `value`: String) {
    LISTENING("LISTENING"),
    LISTENING_BACKGROUNDED("LISTENING_BACKGROUNDED"),
    AIRPLAY("AIRPLAY"),
    EMBEDDED("EMBEDDED"),
    FULLSCREEN("FULLSCREEN"),
    PIP("PIP"),
}

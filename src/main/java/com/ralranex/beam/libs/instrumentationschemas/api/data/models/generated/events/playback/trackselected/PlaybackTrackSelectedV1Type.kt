/*
 * Lists the two track kinds, audio and text, a track change can report.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected

import kotlinx.serialization.Serializable

@Serializable
public enum class PlaybackTrackSelectedV1Type(
    public val `value`: String,
) {
    AUDIO("AUDIO"),
    TEXT("TEXT"),
}

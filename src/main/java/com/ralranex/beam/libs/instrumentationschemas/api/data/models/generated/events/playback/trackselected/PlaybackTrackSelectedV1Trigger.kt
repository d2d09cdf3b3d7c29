package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected

import kotlinx.serialization.Serializable

/**
 * Specifies the method of origin from where the track change was triggered.
 */
@Serializable
public enum class PlaybackTrackSelectedV1Trigger(
    public val `value`: String,
) {
    /**
     * Serialized by constant name, which here matches each value string.
     */
    APP("APP"),
    USER("USER"),
}

/*
 * Lists the audio roles a selected track can have, and each constant's value matches its
 * serialized name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class PlaybackTrackSelectedV1AudioRole(
    public val `value`: String,
) {
    @SerialName(value = "DESCRIPTIVE")
    DESCRIPTIVE(value = "DESCRIPTIVE"),

    @SerialName(value = "PROGRAM")
    PROGRAM(value = "PROGRAM"),
}

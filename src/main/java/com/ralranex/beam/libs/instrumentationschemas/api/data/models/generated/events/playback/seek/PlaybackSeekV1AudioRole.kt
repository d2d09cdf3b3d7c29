/*
 * Serializable enum of the audio roles a seek event can report.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackSeekV1AudioRole(val value: String) {
    DESCRIPTIVE("DESCRIPTIVE"),
    PROGRAM("PROGRAM");
}

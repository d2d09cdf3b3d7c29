/*
 * Serializable enum marking whether a seek event records its start or end.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackSeekV1Action(val value: String) {
    SEEK_START("SEEK_START"),
    SEEK_END("SEEK_END");
}

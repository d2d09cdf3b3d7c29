/*
 * Serializable enum of text track roles, encoded by constant name; each constant's value string
 * equals its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackBufferV2TextRole(val value: String) {
    CLOSED_CAPTION("CLOSED_CAPTION"),
    SUBTITLES("SUBTITLES"),
    SDH("SDH"),
    FORCED_NARRATIVE("FORCED_NARRATIVE")
}

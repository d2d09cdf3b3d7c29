/*
 * Lists the text track roles that a heartbeat track can report.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat

import kotlinx.serialization.Serializable

@Serializable
public enum class PlaybackHeartbeatV1TextRole(
    public val `value`: String
) {
    CLOSED_CAPTION("CLOSED_CAPTION"),
    SUBTITLES("SUBTITLES"),
    SDH("SDH"),
    FORCED_NARRATIVE("FORCED_NARRATIVE"),
}

/*
 * Serializable text-role enum whose constants each carry a value string equal to their name, the
 * form kotlinx.serialization writes by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackTrackSelectedV1TextRole(public val `value`: String) {
    CLOSED_CAPTION("CLOSED_CAPTION"),
    SUBTITLES("SUBTITLES"),
    SDH("SDH"),
    FORCED_NARRATIVE("FORCED_NARRATIVE");
}

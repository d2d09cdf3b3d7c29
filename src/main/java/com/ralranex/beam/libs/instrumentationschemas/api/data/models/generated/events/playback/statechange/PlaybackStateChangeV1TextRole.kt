/*
 * Enumerates text-track roles; kotlinx serialization writes each constant's name, which here
 * matches its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackStateChangeV1TextRole (val value: String){
        CLOSED_CAPTION("CLOSED_CAPTION"),
        SUBTITLES("SUBTITLES"),
        SDH("SDH"),
        FORCED_NARRATIVE("FORCED_NARRATIVE")}

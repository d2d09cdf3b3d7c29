/*
 * Serializable text-track roles; kotlinx.serialization encodes each entry by its name rather than
 * by value, so renaming an entry changes the encoded string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter

import kotlinx.serialization.Serializable

@Serializable
@Suppress("EnumEntryName")
enum class PlaybackChapterV1TextRole(val value: String) {
    CLOSED_CAPTION("CLOSED_CAPTION"),
    SUBTITLES("SUBTITLES"),
    SDH("SDH"),
    FORCED_NARRATIVE("FORCED_NARRATIVE"),
}

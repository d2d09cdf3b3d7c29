/*
 * Four serializable chapter positions, encoded by entry name, which here equals each entry's value
 * string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter

import kotlinx.serialization.Serializable

@Serializable
@Suppress("EnumEntryName")
enum class PlaybackChapterV1Position(val value: String) {
    STANDALONE("STANDALONE"),
    PREROLL("PREROLL"),
    MIDROLL("MIDROLL"),
    POSTROLL("POSTROLL"),
}

/*
 * Serializable chapter actions (start, complete, skip or exit); each value string repeats the
 * constant's name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackChapterV1Action(val value: String) {
    START("START"),
    COMPLETE("COMPLETE"),
    SKIP("SKIP"),
    EXIT("EXIT")
}

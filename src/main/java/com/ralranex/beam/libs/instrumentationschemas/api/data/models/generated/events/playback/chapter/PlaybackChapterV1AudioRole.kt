/*
 * Serializable chapter audio roles, descriptive or program; each value string equals the
 * constant's name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackChapterV1AudioRole(val value: String) {
    DESCRIPTIVE("DESCRIPTIVE"),
    PROGRAM("PROGRAM")
}

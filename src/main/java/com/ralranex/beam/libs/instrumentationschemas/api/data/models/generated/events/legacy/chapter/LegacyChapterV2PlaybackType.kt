package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import kotlinx.serialization.Serializable

/**
 * Enumerates the types of playback to identify the mode of playback for chapters.
 */

@Serializable
public enum class LegacyChapterV2PlaybackType(public val `value`: String) {
    AUTO("AUTO"),

    CONTINUOUS("CONTINUOUS"),

    USER_INITIATED("USER_INITIATED"),

    CONFIRMED_CONTINUOUS("CONFIRMED_CONTINUOUS"),

    END_CARD("END_CARD"),

    NONE("NONE"),
}

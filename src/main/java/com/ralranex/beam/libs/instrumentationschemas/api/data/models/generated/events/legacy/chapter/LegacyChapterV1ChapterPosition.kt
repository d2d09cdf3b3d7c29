/*
 * Gives where a chapter sits among other content: standalone, preroll, midroll or postroll. Each
 * constant's value repeats its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyChapterV1ChapterPosition(
    public val `value`: String
) {
    STANDALONE("STANDALONE"),
    PREROLL("PREROLL"),
    MIDROLL("MIDROLL"),
    POSTROLL("POSTROLL"),
}

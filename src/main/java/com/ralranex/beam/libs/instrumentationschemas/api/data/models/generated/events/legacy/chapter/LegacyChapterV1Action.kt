/*
 * Lists the chapter actions an event can report, each holding its own name as value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import kotlinx.serialization.Serializable

@Serializable
public enum class LegacyChapterV1Action(
    public val `value`: String
) {
    /**
     * Serialization writes the constant name, and value matches it, so both give the same text.
     */
    CHAPTER_START("CHAPTER_START"),
    CHAPTER_COMPLETE("CHAPTER_COMPLETE"),
    CHAPTER_SKIP("CHAPTER_SKIP"),
}

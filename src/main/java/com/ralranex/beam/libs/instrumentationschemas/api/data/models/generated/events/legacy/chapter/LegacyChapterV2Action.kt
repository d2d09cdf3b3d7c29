package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import kotlinx.serialization.Serializable

/**
 * Entity for Legacy Chapter Event V2 action object.
 *
 * @param value The chapter action. Valid values - 'CHAPTER_START', 'CHAPTER_COMPLETE', 'CHAPTER_SKIP'.
 */
@Serializable
public enum class LegacyChapterV2Action(
    public val `value`: String,
) {
    /**
     * Each value equals its constant name, so the encoded enum name and value always agree.
     */
    CHAPTER_START("CHAPTER_START"),
    CHAPTER_COMPLETE("CHAPTER_COMPLETE"),
    CHAPTER_SKIP("CHAPTER_SKIP"),
}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import kotlinx.serialization.Serializable

/**
 * Enumerates the possible streaming types, representing different methods of content delivery.
 */

@Serializable
public enum class LegacyChapterV2StreamType(public val `value`: String) {
    /**
     * Entries serialize by constant name, not by value. Every value repeats its name, so keep them
     * equal.
     */
    VOD("VOD"),
    LIVE("LIVE"),
    LIVE_LINEAR("LIVE_LINEAR"),
    QUICK_VOD("QUICK_VOD"),
    FULL_EVENT("FULL_EVENT"),
    CHANNEL("CHANNEL"),
}

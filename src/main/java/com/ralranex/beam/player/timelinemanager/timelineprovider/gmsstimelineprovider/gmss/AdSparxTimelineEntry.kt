/*
 * Describes one timeline entry decoded with kotlinx.serialization: an event, its stream and
 * content positions, and a trigger time. The event's schema maps fixed serialized names onto enum
 * constants and falls back to UNKNOWN, which lets callers classify entries through the helper
 * checks.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AdSparxTimelineEntry(val event: Event, val time: Time, val triggerTime: Double) {
    @Keep
    @Serializable
    enum class Schema {
        @SerialName("ad")
        AD,
        @SerialName("adBreak")
        AD_BREAK,
        @SerialName("beacon")
        BEACON,
        @SerialName("chapter")
        CHAPTER,
        @SerialName("playback")
        PLAYBACK,
        UNKNOWN // Default when the schema is absent
    }

    /**
     * Only schema and the nullable fields have defaults, so action must be present or decoding
     * throws.
     */
    @Keep
    @Serializable
    data class Event(
        val schema: Schema = Schema.UNKNOWN,
        val action: String,
        val type: String? = null,
        val adBreakIndex: Int? = null,  // Nullable field
        val adsTotalInBreak: Int? = null,
        val adIndexInBreak: Int? = null,
        val position: Int? = null,
        val duration: Double? = null
    ) {
        fun isAdBreak(): Boolean {
            return schema == Schema.AD_BREAK
        }

        fun isChapter(): Boolean {
            return schema == Schema.CHAPTER
        }

        /**
         * The match is exact and case-sensitive, so "Start" or "end" returns false.
         */
        fun isStart(): Boolean {
            return action == "start"
        }
    }

    /**
     * Neither position has a default, so both must be present in the input.
     */
    @Keep
    @Serializable
    data class Time(
        val streamPosition: Double,
        val contentPosition: Double
    )
}

/*
 * Models one timeline entry decoded with kotlinx.serialization, pairing an event with its stream
 * and content positions and a trigger time.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GpsTimelineEntry(
    val event: Event,
    val time: Time,
    val triggerTime: Double
) {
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

        /**
         * Has no SerialName, so its JSON name is "UNKNOWN"; Event uses it when schema is absent.
         */
        UNKNOWN
    }

    /**
     * Only action is required; ad, position and duration fields stay null unless present in the
     * input.
     */
    @Serializable
    data class Event(
        val schema: Schema = Schema.UNKNOWN,
        val action: String,
        val type: String? = null,
        val adBreakIndex: Int? = null,
        val adsTotalInBreak: Int? = null,
        val adIndexInBreak: Int? = null,
        val position: Int? = null,
        val duration: Double? = null
    )

    @Serializable
    data class Time(
        val streamPosition: Double,
        val contentPosition: Double
    )
}

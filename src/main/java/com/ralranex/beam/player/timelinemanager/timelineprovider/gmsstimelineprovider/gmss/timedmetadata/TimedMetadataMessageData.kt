/*
 * Models a timed metadata message about an ad break for kotlinx.serialization: the outer class
 * holds the break's identifiers, phase and timing, and nests the per-ad events. No property has a
 * default, so decoding needs every field.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss.timedmetadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class TimedMetadataMessageData(
    val playbackId: String,
    val correlationId: String,
    val videoId: String,
    val tenantId: String,
    val breakId: String,
    val breakEvent: BreakEvent,
    val breakDuration: Float,
    val timeOffset: Float,
    val pdt: String,
    val dataUrl: String,
    val adEvents: List<AdEvent>,
) {
    @Serializable
    enum class BreakEvent {
        /**
         * Lowercase wire strings map to these constants, and any other value fails decoding.
         */
        @SerialName("start") START,
        @SerialName("progress") PROGRESS,
        @SerialName("end") END
    }

    @Serializable
    data class AdEvent(
        val event: Event,
        @SerialName("adIndex") val index: Int,
        val duration: Float
    ) {
        @Serializable
        enum class Event {
            @SerialName("start") START,
            @SerialName("end") END
        }
    }
}

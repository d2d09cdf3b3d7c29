/*
 * Models one decoded ad-break timed-metadata message: the break's stage and timing, plus the start
 * and end events of each ad in it.
 */
package com.veltavo.adtech.adsparx.adapter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeserializedTimedMetadataMsgData(
    val playbackId: String,
    val correlationId: String,
    val videoId: String,
    val tenantId: String,
    val breakId: String,
    val breakEvent : BreakEvent,
    val breakDuration: Float,
    val timeOffset: Float,
    val pdt: String,
    val dataUrl : String,
    val adEvents : List<AdEvent>,

    ) {
    /**
     * Decodes from the lowercase strings start, progress and end; with default Json settings, any
     * other value fails decoding.
     */
    @Serializable
    enum class BreakEvent {
        @SerialName("start")
        START,
        @SerialName("progress")
        PROGRESS,
        @SerialName("end")
        END,
    }
    /**
     * The ad's position is read from the JSON key adIndex.
     */
    @Serializable
    data class AdEvent(
        val event : Event,
        @SerialName("adIndex")
        val index : Int,
        val duration: Float,

        ){
        @Serializable
        enum class Event {
            @SerialName("start")
            START,
            @SerialName("end")
            END,
        }
    }
}

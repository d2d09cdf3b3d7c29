/*
 * Converts a timed metadata entry's JSON message into domain ad break data. It decodes the
 * message, parses its pdt string to milliseconds as the event start, and maps every deserialized
 * field and enum onto domain types.
 */
package com.veltavo.adtech.adsparx.adapter

import com.veltavo.adtech.adsparx.models.AdSparxInBandAdBreakData
import com.veltavo.adtech.common.Http
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.parseXsDateTimeToMs
import com.veltavo.adtech.core.models.TimedMetadata
import kotlinx.serialization.json.Json

object AdSparxTimedMetadataAdapter {

    /**
     * The decoder is built once on first use and shared by every call. Its unknown-keys setting
     * lets extra message fields pass without failing decoding.
     */
    private val adSparxDecoder: Json by lazy {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
        }
    }

    internal fun TimedMetadata.extractAdSparxInBandData(): Result<AdSparxInBandAdBreakData> {
        // Any exception from decoding, time parsing or mapping is caught and returned as a failed
        // Result instead of being thrown.
        return runCatching {
            val deserialized = adSparxDecoder.decodeFromString(
                DeserializedTimedMetadataMsgData.serializer(),
                messageData
            )
            val eventTime = Playback.Position(
                parseXsDateTimeToMs(deserialized.pdt)
            )
            deserialized.toDomain(eventTime)
        }
    }

    /**
     * Durations are converted to Double for Playback.Duration. Each ad event is passed
     * positionally as type, index and duration.
     */
    fun DeserializedTimedMetadataMsgData.toDomain(eventStart: Playback.Position): AdSparxInBandAdBreakData {
        return AdSparxInBandAdBreakData(
            breakId = this.breakId,
            eventStart = eventStart,
            breakEventType = when (this.breakEvent) {
                // This when has no else branch, so a new break event constant needs a matching
                // branch before it compiles.
                DeserializedTimedMetadataMsgData.BreakEvent.START -> AdSparxInBandAdBreakData.AdBreakEventType.START
                DeserializedTimedMetadataMsgData.BreakEvent.PROGRESS -> AdSparxInBandAdBreakData.AdBreakEventType.PROGRESS
                DeserializedTimedMetadataMsgData.BreakEvent.END -> AdSparxInBandAdBreakData.AdBreakEventType.END
            },
            breakDuration = Playback.Duration(this.breakDuration.toDouble()),
            dataUrl = Http.Url(this.dataUrl),
            adData = this.adEvents.map { adData ->
                AdSparxInBandAdBreakData.AdData(
                    when (adData.event) {
                        DeserializedTimedMetadataMsgData.AdEvent.Event.START -> AdSparxInBandAdBreakData.AdData.AdEventType.START
                        DeserializedTimedMetadataMsgData.AdEvent.Event.END -> AdSparxInBandAdBreakData.AdData.AdEventType.END
                    },
                    adData.index,
                    Playback.Duration(adData.duration.toDouble())
                )
            }
        )
    }
}

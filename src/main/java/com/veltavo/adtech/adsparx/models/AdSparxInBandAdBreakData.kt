/*
 * Describes one in-band ad break event: its id, start position, phase, total break duration, a
 * data URL and the per-ad markers within it.
 */
package com.veltavo.adtech.adsparx.models

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.common.Playback

data class AdSparxInBandAdBreakData(
    val breakId: String,
    val eventStart: Playback.Position,
    val breakEventType: AdBreakEventType,
    val breakDuration: Playback.Duration,
    val dataUrl: Http.Url,
    val adData: List<AdData>,
) {

    enum class AdBreakEventType {
        START,
        PROGRESS,
        END,
    }

    /**
     * Marks one ad starting or ending inside the break, by its index and duration.
     */
    data class AdData(
        val type: AdEventType,
        val index: Int,
        val duration: Playback.Duration,
    ) {
        enum class AdEventType {
            START,
            END,
        }
    }
}

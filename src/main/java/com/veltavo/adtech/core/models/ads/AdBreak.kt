/*
 * Models one ad break: its linear ads, total length and start position on the playback timeline,
 * break type, and impression and complete event lists.
 */
package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Playback.Duration
import com.veltavo.adtech.common.Playback.Position

data class AdBreak(
    val id: String,
    val breakId: String,
    val linearAds: List<LinearAd>,
    val duration: Duration,
    val timeOffset: Position,
    val type: AdBreakType,
    val position: String,
    val events: Events,
    val typeIndex : Int,
    val hasPromoBreak: Boolean
) {

    /**
     * Each type carries a lowercase string label in position.
     */
    enum class AdBreakType(val position: String) {
        PREROLL("preroll"),
        MIDROLL("midroll"),
        POSTROLL("postroll"),
        SIDECAR("sidecar"),
        UNKNOWN("unknown"),
    }

    data class Events(
        val impressions: List<String>,
        val complete: List<String>
    )

    /**
     * Gives a short log form such as "b1 - 2 ads, <duration> long @ <offset>".
     */
    override fun toString(): String = "$breakId - ${linearAds.size} ads, $duration long @ $timeOffset"

}

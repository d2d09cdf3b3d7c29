/*
 * Defines the BrightLine ad events as a sealed set: a signal to hide the ad, and a show event that
 * carries the ad's range, timing, linear ad and ad break data.
 */
package com.veltavo.adtech.sdk.brightline.observables.models

import com.veltavo.player.common.models.timeline.AdBreakRange
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData

internal sealed class BrightLineAdEvent {
    /**
     * An object, so every hide event is the same single instance.
     */
    internal object HideAd : BrightLineAdEvent()

    internal data class ShowAd(
        val provider: String,
        val creative: String,
        val rangeId: String,
        val parent: AdBreakRange,
        val adEndTimeMs: Long,
        val adStartTime: Long,
        val index: Int,
        val linearAdData: LinearAdData,
        val adBreakData: AdBreakData
    ) : BrightLineAdEvent()
}

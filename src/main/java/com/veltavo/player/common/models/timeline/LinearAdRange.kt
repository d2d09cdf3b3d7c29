package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData

/**
 * Represents an ad.
 *
 * @property parent parent_range
 * @property startTimeMs Timestamp in ms when the range starts
 * @property durationMs Duration of the range in ms
 * @property endTimeMs Timestamp in ms when the range ends (startTimeMs + durationMs)
 * @property linearAdIndex Index within the parent AdBreakRange.
 * @property isDanglingLinearAd True if associated ad is a dangling linear ad.
 * @property getData Block of code for retrieving ad data
 */
class LinearAdRange internal constructor(
    override val parent: AdBreakRange,
    override val startTimeMs: StreamTime,
    override val durationMs: Duration,
    override val endTimeMs: StreamTime = startTimeMs + durationMs,
    val linearAdIndex: Int,
    val isDanglingLinearAd: Boolean,
    val getData: suspend () -> LinearAdData
) : BaseLeafRange() {
    /**
     * Ads are never main content. As leaves they always have an empty children list.
     */
    override val isMainContent = false
    override val children: List<Range> = emptyList()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Ads with equal timing but different positions in their break are unequal.
        // isDanglingLinearAd, getData and the parent affect neither equality nor the hash.
        return (other is LinearAdRange) &&
                (super.equals(other)) &&
                (linearAdIndex == other.linearAdIndex)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + linearAdIndex
        return result
    }
}

package com.veltavo.player.common.core

import com.veltavo.player.featureconfig.PlaybackQualityThreshold

/**
 * The measured quality of the current playback.
 */
interface PlaybackQuality {
    val videoBitrate: Int
    val audioBitrate: Int?
    val videoResolution: VideoPlaybackResolution?

    /** The share of frames dropped over the last [cumulativePeriodInSecond] seconds, in percent. */
    fun getFrameDropPercentage(cumulativePeriodInSecond: Int): Long

    fun clear()
}

/**
 * Returns false when no frameDrops threshold is set. Otherwise it needs strictly more than the
 * allowed percentage.
 */
fun PlaybackQuality.isBelow(threshold: PlaybackQualityThreshold) = threshold.frameDrops?.let {
    val frameDrops = it
    getFrameDropPercentage(frameDrops.cumulativePeriodInSecond) > frameDrops.frameDropPercentage
} ?: false

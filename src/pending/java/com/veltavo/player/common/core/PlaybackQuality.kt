package com.veltavo.player.common.core

import com.veltavo.player.featureconfig.PlaybackQualityThreshold

/**
 * Returns false when no frameDrops threshold is set. Otherwise it needs strictly more than the
 * allowed percentage.
 */
fun PlaybackQuality.isBelow(threshold: PlaybackQualityThreshold) = threshold.frameDrops?.let {
    val frameDrops = it
    getFrameDropPercentage(frameDrops.cumulativePeriodInSecond) > frameDrops.frameDropPercentage
} ?: false

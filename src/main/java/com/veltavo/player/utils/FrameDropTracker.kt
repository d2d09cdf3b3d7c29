package com.veltavo.player.utils

import com.veltavo.player.featureconfig.FeatureConfigProvider

import java.util.ArrayDeque

class FrameDropTracker {
    private val frameDropEvents = ArrayDeque<FrameDropEvent>()

    /**
     * @param cumulativePeriodInSecond The period of time to consider for the calculation of the percentage of frame drop.
     * @param frameRate The frame rate of the video.
     * @return the percentage of frame drop
     */
    fun getFrameDropPercentage(cumulativePeriodInSecond: Int, frameRate: Float): Long {
        // Events at or after this timestamp count. Example: 10 s at 30 fps expects 300 frames, so
        // 15 dropped in the window returns 5.
        val cumulativeTimeTo = DefaultTimestampProvider.getNowMs() - cumulativePeriodInSecond * MILLISECONDS_PER_SECOND
        val droppedFrames = frameDropEvents.asSequence().filter { it.timestampMs >= cumulativeTimeTo }.sumOf { it.droppedFrames }
        val totalFrames = cumulativePeriodInSecond * frameRate
        // A zero period or zero frame rate returns 0 instead of dividing by zero.
        return if (totalFrames > 0) {
            ((droppedFrames / totalFrames) * PERCENTAGE_CONVERTER).toLong()
        } else {
            0L
        }
    }

    /**
     * @param dropped The number of consecutive frames dropped.
     */
    fun onFramesDropped(dropped: Int) {
        // Drops are recorded only while the config is enabled and has frameDrops; otherwise the
        // call does nothing.
        val flagConfigConcurrentPlays = FeatureConfigProvider.concurrentPlaybackQualityThresholdConfig
        if (flagConfigConcurrentPlays.enabled) {
            flagConfigConcurrentPlays.frameDrops?.let { frameDrops ->
                val nowMs = DefaultTimestampProvider.getNowMs()
                val cutoff = nowMs - frameDrops.cumulativePeriodInSecond * MILLISECONDS_PER_SECOND

                // Remove events older than the cumulative time window
                while (frameDropEvents.isNotEmpty() && frameDropEvents.first().timestampMs < cutoff) {
                    frameDropEvents.removeFirst()
                }

                // Appending with the current time keeps the deque oldest-first, which lets the
                // loop above prune from the head only.
                frameDropEvents.addLast(FrameDropEvent(nowMs, dropped))
            }
        }
    }

    fun clear() {
        frameDropEvents.clear()
    }

    data class FrameDropEvent(val timestampMs: Long, val droppedFrames: Int)

    private companion object {
        private const val MILLISECONDS_PER_SECOND = 1000
        private const val PERCENTAGE_CONVERTER = 100
    }
}

package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.Playback
import java.util.concurrent.TimeUnit

/**
 * Class for working with video view beacon timelines.
 */
class VideoViewBeaconTimeline {

    /**
     * Returns the set of beacon timestamps that correspond to when
     * a view/play beacon should be sent.
     */
    fun getBeacons(): Set<Playback.Time> = setOf(
        Playback.Time(BEACON_THRESHOLD_0_S, TimeUnit.SECONDS),
        Playback.Time(BEACON_THRESHOLD_5_S, TimeUnit.SECONDS),
        Playback.Time(BEACON_THRESHOLD_10_S, TimeUnit.SECONDS),
        Playback.Time(BEACON_THRESHOLD_15_S, TimeUnit.SECONDS),
        Playback.Time(BEACON_THRESHOLD_30_S, TimeUnit.SECONDS),
        Playback.Time(BEACON_THRESHOLD_60_S, TimeUnit.SECONDS),
        Playback.Time(BEACON_THRESHOLD_120_S, TimeUnit.SECONDS),
        Playback.Time(BEACON_THRESHOLD_180_S, TimeUnit.SECONDS),
        Playback.Time(BEACON_THRESHOLD_300_S, TimeUnit.SECONDS)
    )

    /**
     * Values are whole seconds, turned into Playback.Time with TimeUnit.SECONDS in getBeacons,
     * which builds a new nine-entry set on each call.
     */
    companion object {

        // Beacon Thresholds in seconds (0s, 5s, 10s, 15s, 30s, 1m, 2m, 3m, 5m)
        private const val BEACON_THRESHOLD_0_S = 0L
        private const val BEACON_THRESHOLD_5_S = 5L
        private const val BEACON_THRESHOLD_10_S = 10L
        private const val BEACON_THRESHOLD_15_S = 15L
        private const val BEACON_THRESHOLD_30_S = 30L
        private const val BEACON_THRESHOLD_60_S = 60L
        private const val BEACON_THRESHOLD_120_S = 120L
        private const val BEACON_THRESHOLD_180_S = 180L
        // Unlike the other thresholds, this one is public, so code outside this class can read the
        // last, largest beacon time.
        const val BEACON_THRESHOLD_300_S = 300L
    }
}

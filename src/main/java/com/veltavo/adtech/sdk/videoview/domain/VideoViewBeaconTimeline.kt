/*
 * Defines nine watch-time thresholds as an ordered array of Duration values, built once on first
 * access.
 */
package com.veltavo.adtech.sdk.videoview.domain

import com.ralranex.adtech.common.Duration

/**
 * Lazy, so the array is created on first read and every later read returns that same instance.
 */
val beacons: Array<Duration> by lazy {
    // Kept in ascending order from 0.0 to 300.0, with gaps widening from 5 up to 120.
    arrayOf(
        Duration(BEACON_THRESHOLD_0_S),
        Duration(BEACON_THRESHOLD_5_S),
        Duration(BEACON_THRESHOLD_10_S),
        Duration(BEACON_THRESHOLD_15_S),
        Duration(BEACON_THRESHOLD_30_S),
        Duration(BEACON_THRESHOLD_60_S),
        Duration(BEACON_THRESHOLD_120_S),
        Duration(BEACON_THRESHOLD_180_S),
        Duration(BEACON_THRESHOLD_300_S)
    )
}

/**
 * Private to this file, so these values are reached only through beacons.
 */
private const val BEACON_THRESHOLD_0_S = 0.0
private const val BEACON_THRESHOLD_5_S = 5.0
private const val BEACON_THRESHOLD_10_S = 10.0
private const val BEACON_THRESHOLD_15_S = 15.0
private const val BEACON_THRESHOLD_30_S = 30.0
private const val BEACON_THRESHOLD_60_S = 60.0
private const val BEACON_THRESHOLD_120_S = 120.0
private const val BEACON_THRESHOLD_180_S = 180.0
private const val BEACON_THRESHOLD_300_S = 300.0

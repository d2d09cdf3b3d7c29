package com.veltavo.player.manifest

import e4.c_2
import e4.f_2
import e4.g_2

/**
 * Thin pass-through over the DASH manifest. Valid period indices run from 0 until
 * getPeriodCount(), which is the range getDashEventStreams iterates.
 */
internal class DashManifestWrapper(private val dashManifest: c_2) {
    fun getPeriod(i: Int): g_2 = dashManifest.b(i)

    fun getPeriodDurationUs(index: Int): Long = dashManifest.d(index)

    fun getPeriodCount(): Int = dashManifest.m.size

    fun getPeriodStart(period: g_2): Long = period.b

    fun getEventStreams(period: g_2): List<f_2> = period.d

    fun getSuggestedPresentationDelayMs(): Long = dashManifest.g

    fun getAvailabilityStartTime(): Long = dashManifest.a

    fun getMinimumUpdatePeriodMs(): Long = dashManifest.e

    fun isManifestTypeDynamic(): Boolean = dashManifest.d
}

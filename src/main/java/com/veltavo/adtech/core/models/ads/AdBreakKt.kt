/*
 * @file:JvmName fixes the Java class name that holds these AdBreak helpers.
 */
@file:JvmName("AdBreakKt")

package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Playback.Duration

fun AdBreak.isPreRoll(): Boolean = type == AdBreak.AdBreakType.PREROLL

/**
 * Emptiness depends on a zero total duration rather than on the ad count.
 */
fun AdBreak.isEmpty(): Boolean = duration == Duration(0L)

fun AdBreak.isPreRollAndEmpty(): Boolean = isPreRoll() && isEmpty()

fun AdBreak.isNotEmpty(): Boolean = !isEmpty()

val AdBreak.adCount: Int
    get() = linearAds.size

@file:JvmName("AdBreakKt")

package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Playback.Duration

val AdBreak.isPreRoll: Boolean
    get() = type == AdBreak.AdBreakType.PREROLL

/**
 * Emptiness is judged by duration, so a break whose ads total zero counts as empty.
 */
val AdBreak.isEmpty: Boolean
    get() = duration == Duration(0L)

val AdBreak.isPreRollAndEmpty: Boolean
    get() = isPreRoll && isEmpty

val AdBreak.isNotEmpty: Boolean
    get() = !isEmpty

val AdBreak.adCount: Int
    get() = linearAds.size

package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Playback

// Returns null when the ad starts at or after the given position, the ad itself when it ends before it.
fun LinearAd.crop(at: Playback.Position): LinearAd? {
    return when {
        at <= timeOffset -> null
        // An ad ending exactly at the position also comes back whole.
        at >= timeOffset + duration -> this
        else -> copy(timeOffset = timeOffset, duration = at - timeOffset)
    }
}

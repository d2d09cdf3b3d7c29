/*
 * Turns a category, stream, start time, elapsed duration and optional ad into a hit.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback
import java.util.Date

internal interface GemiusHitFactory {
    fun createHit(
        hitCategory: GemiusHitCategory,
        stream: Stream,
        streamStartTimeStamp: Date,
        elapsed: Playback.Duration,
        ad: MaterialType.Ad?
    ): GemiusHit
}

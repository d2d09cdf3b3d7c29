package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Playback.Duration
import com.veltavo.adtech.common.Playback.Position

/**
 * A break ending within this many milliseconds after the crop position counts as already finished.
 */
const val ADBREAK_CROP_EPSILON_MS = 75L

/**
 * Whether this AdBreak contains the given position.
 * @param position The position to check
 */
fun AdBreak.contains(position: Position): Boolean {
    // Start is inclusive, end exclusive: offset 10s with duration 30s contains 10s but not 40s.
    return (timeOffset <= position) && ((timeOffset + duration) > position)
}

/**
 * Attempts to crop this AdBreak at the provided [Position] and returns the resulting [AdBreak].
 *
 * @param at The playhead position for the crop calculations
 *
 * @return The cropped copy of this [AdBreak], or null if this AdBreak should be cropped entirely.
 */
fun AdBreak.crop(at: Position): AdBreak? {
    return when {
        // The requested position is at or before the start of the AdBreak
        at <= timeOffset -> {
            null
        }
        // The requested position lies after the end of the AdBreak, return the AdBreak as-is
        at > timeOffset + duration -> {
            this
        }
        else -> {
            // Ads whose crop yields null are dropped; an empty result removes the whole break.
            linearAds.mapNotNull { ad -> ad.crop(at) }.let { ads ->
                if (ads.isNotEmpty()) {
                    copy(
                        linearAds = ads,
                        duration = ads.fold(Duration(0L)) { total, ad -> total + ad.duration },
                    )
                } else {
                    null
                }
            }
        }
    }
}

/**
 * Crops a List<AdBreak> - that is sorted by startTime ASC with no overlaps - at the requested [Position], intelligently removing any ads that would fall before the new [Position]
 */
fun List<AdBreak>.cropOrNull(at: Position): List<AdBreak>? {
    // Splits breaks into those ending by at + 75 ms and the rest; relies on ascending,
    // non-overlapping order.
    return fold(Pair(mutableListOf<AdBreak>(), mutableListOf<AdBreak>())) { (cropped, uncropped), adBreak ->
        if (adBreak.timeOffset + adBreak.duration <= at + Duration(ADBREAK_CROP_EPSILON_MS)) {
            cropped.add(adBreak)
        } else {
            uncropped.add(adBreak)
        }
        cropped to uncropped
    }
        ?.let { (cropped, uncropped) ->
            if (uncropped.isEmpty()) {
                // Null when every break already ended, so the list-returning crop falls back to
                // the input.
                return null
            }

            // Only the first unfinished break is kept, cropped; later breaks are left out of the
            // result.
            uncropped.firstOrNull()?.crop(at)
                ?.let { uncroppedAdBreakWithCroppedAds ->
                    cropped + listOf(uncroppedAdBreakWithCroppedAds)
                } ?: cropped
        }
}

/**
 * Crops a List<AdBreak> - that is sorted by startTime ASC with no overlaps - at the requested [Position], intelligently removing any ads that would fall before the new [Position]
 */
fun List<AdBreak>.crop(at: Position): List<AdBreak> {
    return cropOrNull(at) ?: this
}

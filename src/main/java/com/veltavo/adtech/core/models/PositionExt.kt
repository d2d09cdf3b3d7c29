package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.Playback.Duration
import com.veltavo.adtech.common.Playback.Position
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

/**
 * Converts the Stream position [Position] into the position in the respective [LinearAd].
 *
 * @param ad [LinearAd] that has currently been played.
 */
fun Position.toAdPosition(ad: LinearAd): Position {
    // The ad's start offset as a Duration from stream position zero, so an ad starting at 40 maps
    // stream position 45 to ad position 5.
    val adOffset: Duration = ad.timeOffset - Position(0)
    return this - adOffset
}

/**
 * Converts the Stream position [Position] into the position in the respective content, i.e. video.
 *
 * @param adBreaks List of [AdBreak]s played in the provided stream.
 */
fun Position.toContentPosition(adBreaks: List<AdBreak>): Position {
    // Assumes adBreaks are sorted by timeOffset, because the loop stops at the first break not yet
    // passed.
    var offsetToSubtract = Duration(0)
    for (adBreak in adBreaks) {
        val isPastAdBreak = this >= (adBreak.timeOffset + adBreak.duration)
        val isInAdBreak =
            (this >= adBreak.timeOffset) && (this < (adBreak.timeOffset + adBreak.duration))
        if (isPastAdBreak) {
            offsetToSubtract += adBreak.duration
        } else {
            if (isInAdBreak) {
                // Inside a break, the position maps to the content point where the break starts: a
                // break at 10 lasting 30 maps stream positions 25 to 10 and 50 to 20.
                offsetToSubtract += this - adBreak.timeOffset
            }
            break
        }
    }
    return this - offsetToSubtract
}

/**
 * Converts the position [Position] into the position in the stream, which includes content and advertisements.
 *
 * @param adBreaks List of [AdBreak]s played in the provided stream.
 */
fun Position.toStreamPosition(adBreaks: List<AdBreak>): Position {
    var position = Position(this.time)
    adBreaks.forEach {
        // Strict comparison: a content position equal to a break's offset stays before that break.
        // Each break adds its duration to the running position.
        if(position > it.timeOffset){
            position += it.duration
        }
    }
    return position
}

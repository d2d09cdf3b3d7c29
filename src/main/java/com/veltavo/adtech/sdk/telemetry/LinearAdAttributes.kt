package com.veltavo.adtech.sdk.telemetry

import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position

/**
 * One event reports both the ad and its break, since this extends both attribute sets.
 */
interface LinearAdAttributes : AdAttributes, AdBreakAttributes {
    /**
     * The type of Linear Ad: ad, filler, KidsBumper, or Sponsor
     */
    val linearAdType: LinearAdType

    /**
     * The zero-based index of this ad in the ad break.
     */
    val adIndexInBreak: Int

    /**
     * Stream position of the start of this individual ad
     */
    val adStartPosition: Position

    /**
     * Playable duration of ad
     */
    val adDuration: Duration

    /**
     * Kinds of linear content in a break, not only paid ads.
     */
    enum class LinearAdType {
        AD,
        FILLER,
        KIDS_BUMPER,
        SPONSOR,
    }
}

/*
 * Models a stream's timeline as ranges, each starting at a position: a chapter, the end of the
 * stream, or an ad. Ad ranges carry the ad, its index in its break, the break itself and a content
 * position, and derive where the ad ends. The sealed hierarchy lets a `when` over it cover every
 * case without an else branch.
 */
package com.veltavo.adtech.sdk.core.domain

import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.VastAdData

sealed class ActiveRange {
    abstract val startPosition: Position

    data class Chapter(override val startPosition: Position) : ActiveRange()

    data class EndOfStream(override val startPosition: Position) : ActiveRange()

    /**
     * LinearAd and PromoAd both extend this; only LinearAd carries a Type.
     */
    sealed class AdRange : ActiveRange() {
        abstract val duration: Duration
        abstract val ad: VastAdData
        abstract val adIndexInBreak: Int
        abstract val adBreak: AdBreak
        abstract val contentPosition: Position
        /**
         * Recomputed on every read from the subclass's startPosition and duration, so it always
         * matches them.
         */
        val adEndPosition: Position
            get() = startPosition + duration
    }

    data class LinearAd(
        override val ad: VastAdData,
        override val adIndexInBreak: Int,
        override val startPosition: Position,
        override val duration: Duration,
        override val adBreak: AdBreak,
        override val contentPosition: Position,
        val type: Type,
    ) : AdRange() {
        enum class Type {
            AD,
            FILLER,
            KIDS_BUMPER,
            SPONSOR,
        }
    }

    data class PromoAd(
        override val ad: VastAdData,
        override val adIndexInBreak: Int,
        override val startPosition: Position,
        override val duration: Duration,
        override val adBreak: AdBreak,
        override val contentPosition: Position,
    ) : AdRange()

    /**
     * The beacon URL lists default to empty, so a break can be built without beacons.
     */
    data class AdBreak(
        val adBreakStartPosition: Position,
        val adBreakDuration: Duration,
        val adCount: Int,
        val breakId: String,
        val id: String,
        val type: Type,
        val typeIndex: Int,
        val impressionBeaconUrls: List<String> = emptyList(),
        val completeBeaconUrls: List<String> = emptyList(),
    ) {
        enum class Type { PREROLL, MIDROLL, POSTROLL }
    }
}

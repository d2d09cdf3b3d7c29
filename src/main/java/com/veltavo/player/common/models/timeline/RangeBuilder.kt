/*
 * Builds a tree of playback ranges with a Timeline at the root and content, promo break, ad break
 * and unknown ranges beneath it; chapters, promos, targeted promos and linear ads sit one level
 * lower. The timeline function only forwards its arguments to the Timeline constructor together
 * with a createChildren callback. Each builder class holds one parent range and a mutable children
 * list, and appends to that list in call order. Content, promo break and ad break ranges each take
 * their own createChildren callback, typed to the builder for the level below them.
 */
package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.core.Duration
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData

class RangeBuilder {

    /**
     * Arguments are renamed on the way through: isLive becomes isManifestTypeDynamic, startTime
     * becomes anchorUtcTimeMs with a default of StreamTime(0), and position becomes
     * initialPlaybackPosition. Note that startTimeMs and startTime are separate values and are
     * easy to swap by mistake.
     */
    fun timeline(
        startTimeMs: StreamTime,
        durationMs: Duration,
        isLive: Boolean = false,
        startTime: StreamTime = StreamTime(0),
        getData: suspend () -> TimelineData,
        position: PlaybackPosition? = null,
        createChildren: (TimelineBuilder) -> Unit
    ): Timeline {

        return Timeline(
            startTimeMs = startTimeMs,
            durationMs = durationMs,
            isManifestTypeDynamic = isLive,
            anchorUtcTimeMs = startTime,
            getData = getData,
            initialPlaybackPosition = position,
            createChildren = createChildren
        )
    }

    /**
     * Delegating List to children lets callers read the builder itself as the ranges added so far.
     * The default list is new for each builder, but a list passed in is appended to directly, so
     * the caller sees the same additions.
     */
    class TimelineBuilder(
        private val parent: Timeline,
        private val children: MutableList<Range> = mutableListOf()
    ) : List<Range> by children {
        fun content(startTimeMs: StreamTime, durationMs: Duration, createChildren: (ContentBuilder) -> Unit) {
            addChild(
                ContentRange(
                    mutableParent = parent,
                    startTimeMs = startTimeMs,
                    durationMs = durationMs,
                    createChildren = createChildren
                )
            )
        }

        /**
         * Builds a new PromoBreakRange that copies the given range's start, duration, getData and
         * createChildren under this builder's parent. The passed object itself is never added.
         */
        fun promoBreak(promoBreakRange: PromoBreakRange) {
            addChild(
                PromoBreakRange(
                    parent = parent,
                    startTimeMs = promoBreakRange.startTimeMs,
                    durationMs = promoBreakRange.durationMs,
                    getData = promoBreakRange.getData,
                    createChildren = promoBreakRange.createChildren
                )
            )
        }

        fun promoBreak(
            startTimeMs: StreamTime,
            durationMs: Duration,
            getData: suspend () -> AdBreakData,
            createChildren: (PromoBreakBuilder) -> Unit,
        ) {
            addChild(
                PromoBreakRange(
                    parent,
                    startTimeMs,
                    durationMs,
                    getData = getData,
                    createChildren = createChildren
                )
            )
        }

        /**
         * Copies the given ad break under this builder's parent, but does not pass
         * originalDurationMs, unlike the overload below.
         */
        fun adBreak(adBreakRange: AdBreakRange) {
            addChild(
                AdBreakRange(
                    mutableParent = parent,
                    startTimeMs = adBreakRange.startTimeMs,
                    durationMs = adBreakRange.durationMs,
                    adBreakIndex = adBreakRange.adBreakIndex,
                    type = adBreakRange.type,
                    getData = adBreakRange.getData,
                    createChildren = adBreakRange.createChildren
                )
            )
        }

        /**
         * duration is passed on as originalDurationMs and stays separate from durationMs; it is
         * null unless the caller supplies it.
         */
        fun adBreak(
            startTimeMs: StreamTime,
            durationMs: Duration,
            index: Int,
            type: AdBreakData.AdBreakType,
            getData: suspend () -> AdBreakData,
            duration: Duration? = null,
            createChildren: (AdBreakBuilder) -> Unit
        ) {
            addChild(
                AdBreakRange(
                    parent,
                    startTimeMs,
                    durationMs,
                    adBreakIndex = index,
                    type = type,
                    getData = getData,
                    originalDurationMs = duration,
                    createChildren = createChildren
                )
            )
        }

        /**
         * The copy reuses the given range's children list rather than rebuilding it.
         */
        fun unknownRange(unknownRange: UnknownRange) {
            addChild(
                UnknownRange(
                    parent = parent,
                    children = unknownRange.children,
                    startTimeMs = unknownRange.startTimeMs,
                    durationMs = unknownRange.durationMs
                )
            )
        }

        /**
         * A range created here always starts with an empty children list.
         */
        fun unknownRange(
            startTimeMs: StreamTime,
            durationMs: Duration
        ) {
            addChild(
                UnknownRange(
                    parent = parent,
                    children = emptyList(),
                    startTimeMs = startTimeMs,
                    durationMs = durationMs
                )
            )
        }

        /**
         * Appends with no check for duplicates, overlaps or ordering, so list order is exactly the
         * order of builder calls.
         */
        private fun addChild(range: Range) {
            children.add(range)
        }

        /**
         * Adds an ad break from a previous [Timeline], re-parenting it to this timeline.
         */
        fun addAdBreakFromPreviousTimeline(previousAdBreak: AdBreakRange) {
            // Unlike adBreak(AdBreakRange), which builds a copy, this keeps the same instance and
            // points it at the new parent before it is added.
            previousAdBreak.updateParent(parent)
            addChild(previousAdBreak)
        }

        /**
         * Same instance is re-parented and then added, as for ad breaks; content ranges have no
         * copying overload here.
         */
        fun addContentFromPreviousTimeline(previousContent: ContentRange) {
            previousContent.updateParent(parent)
            addChild(previousContent)
        }

    }

    /**
     * Collects the chapters and promos that sit under one ContentRange.
     */
    class ContentBuilder(
        private val parent: ContentRange,
        private val children: MutableList<Range> = mutableListOf()
    ) : List<Range> by children {
        /**
         * Annotations default to empty for chapters, whereas promo below requires the caller to
         * pass them.
         */
        fun chapter(startTimeMs: StreamTime, durationMs: Duration, annotations: List<Annotation> = emptyList()) {
            addChild(
                ChapterRange(
                    parent = parent,
                    startTimeMs = startTimeMs,
                    durationMs = durationMs,
                    annotations = annotations
                )
            )
        }

        fun promo(
            startTimeMs: StreamTime,
            durationMs: Duration,
            annotations: List<Annotation>
        ) {
            addChild(
                PromoRange(
                    parent = parent,
                    startTimeMs = startTimeMs,
                    durationMs = durationMs,
                    annotations = annotations
                )
            )
        }

        private fun addChild(range: Range) {
            children.add(range)
        }
    }

    /**
     * Collects the targeted promos that sit under one PromoBreakRange.
     */
    class PromoBreakBuilder(
        private val parent: PromoBreakRange,
        private val children: MutableList<Range> = mutableListOf()
    ) : List<Range> by children {
        /**
         * index is stored as targetedPromoIndex, and getData is kept as a suspend function rather
         * than called here.
         */
        fun targetedPromo(
            startTimeMs: StreamTime,
            durationMs: Duration,
            index: Int,
            getData: suspend () -> LinearAdData
        ) {
            addChild(
                TargetedPromoRange(
                    parent,
                    startTimeMs,
                    durationMs,
                    targetedPromoIndex = index,
                    getData = getData
                )
            )
        }

        private fun addChild(range: Range) {
            children.add(range)
        }
    }

    /**
     * Collects the linear ads that sit under one AdBreakRange.
     */
    class AdBreakBuilder(
        private val parent: AdBreakRange,
        private val children: MutableList<Range> = mutableListOf()
    ) : List<Range> by children {
        /**
         * index is stored as linearAdIndex, and isDanglingLinearAd is false unless the caller sets
         * it.
         */
        fun linearAd(
            startTimeMs: StreamTime,
            durationMs: Duration,
            index: Int,
            getData: suspend () -> LinearAdData,
            isDanglingLinearAd: Boolean = false
        ) {
            addChild(
                LinearAdRange(
                    parent,
                    startTimeMs,
                    durationMs,
                    linearAdIndex = index,
                    isDanglingLinearAd = isDanglingLinearAd,
                    getData = getData
                )
            )
        }

        private fun addChild(range: Range) {
            children.add(range)
        }
    }
}

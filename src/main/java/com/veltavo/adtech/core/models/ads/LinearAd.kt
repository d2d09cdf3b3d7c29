/*
 * Immutable model of one linear ad, built from the required duration and timeOffset plus optional
 * fields that default to null, empty lists or fixed values. LinearAd implements Ad, and its nested
 * Events implements Ad.Events. The nested types hold tracking URL lists, a percentage-based
 * layout, a sealed companion, an icon with fallback images, the ad's Type and verification
 * entries. Being data classes, changed instances come from copy() rather than mutation.
 */
package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Playback
import com.ralranex.gmss.models.ViewableImpression

data class LinearAd(
    val duration: Playback.Duration,
    val timeOffset: Playback.Position,
    val skipOffset: Double? = null,
    override val adId: String? = null,
    override val adSourceMetadata: Ad.AdSourceMetadata? = null,
    override val creativeId: String? = null,
    override val error: List<String> = emptyList(),
    override val events: Events = Events(),
    val viewableImpressions: List<ViewableImpression>? = null,
    override val apiFramework: String? = null,
    val adCompanion: AdCompanion? = null,
    val icon: Icon? = null,
    val clickThroughUrl: String? = null,
    override val creative: String? = null,
    override val title: String? = null,
    val type: Type = Type.AD,
    val verifications: List<Verification>? = null,
    val originalDurationBeforeTrimming: Playback.Duration? = null,
    override val creativeSequence: Int? = null,
    val adLayout: AdLayout? = null,
    val isDanglingLinearAd: Boolean = false,
) : Ad {

    /**
     * Quartile, impression and complete lists default to empty, but clickTrackings, skips, resumes
     * and pauses default to null, so readers must handle null apart from empty.
     */
    data class Events(
        override val impressions: List<String> = emptyList(),
        val firstQuartiles: List<String> = emptyList(),
        val midpoints: List<String> = emptyList(),
        val thirdQuartiles: List<String> = emptyList(),
        override val completes: List<String> = emptyList(),
        val clickTrackings: List<String>? = null,
        val skips: List<String>? = null,
        val resumes: List<String>? = null,
        val pauses: List<String>? = null,
    ) : Ad.Events

    /**
     * No field has a default, so every value, even null, must be passed when constructing.
     */
    data class AdLayout(
        val type: String?,
        val xPercent: Double?,
        val yPercent: Double?,
        val widthPercent: Double?,
        val heightPercent: Double?,
        val fadeInDuration: Double?,
        val fadeOutDuration: Double?,
    )

    /**
     * A when over AdCompanion must cover every subclass; BrightLine is the one declared here.
     */
    sealed class AdCompanion {
        abstract val creative: String
        abstract val providerName: String

        data class BrightLine(
            override val creative: String,
            override val providerName: String,
        ) : AdCompanion()
    }

    /**
     * Only programName and creative are required; the other fields fall back to the defaults below
     * when omitted.
     */
    data class Icon(
        val programName: String,
        val creative: String,
        val providerName: String = "VAST",
        val width: Double = 206.0,
        val height: Double = 64.0,
        val altText: String? = null,
        val xPosition: String? = null,
        val yPosition: String? = null,
        val iconClickThrough: String? = null,
        val iconClickFallbackImages: List<IconFallbackImage> = emptyList(),
    ) {
        data class IconFallbackImage(
            val width: Double,
            val height: Double,
            val staticResource: StaticResource? = null,
            val altText: String? = null,
        ) {
            data class StaticResource(
                val url: String? = null,
                val creativeType: String? = null,
            )
        }
    }

    /**
     * LinearAd uses AD unless a type is passed.
     */
    enum class Type { AD, FILLER, KIDS_BUMPER, SPONSOR, PROMO }

    /**
     * All three strings are required, with no defaults or nulls.
     */
    data class Verification(
        val vendorKey: String,
        val verificationScript: String,
        val verificationParameters: String,
    )
}

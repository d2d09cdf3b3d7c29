/*
 * Holds the data for one linear ad as immutable value types. LinearAdData implements AdData and
 * nests types for its beacon URL lists, viewability trackers, on-screen layout, verification
 * scripts and source metadata. Every constructor parameter has a default, and @JvmOverloads
 * generates Java overloads that drop trailing parameters.
 */
package com.veltavo.player.common.models.timeline.vastdata

import com.veltavo.player.common.core.Duration

/**
 * With no arguments, durationMs is Duration(0L) and type is AD, while the list-valued fields other
 * than errorUrls stay null rather than empty.
 */
data class LinearAdData @JvmOverloads constructor(
    override val adId: String? = null,
    override val adSourceMetadata: AdData.AdSourceMetadata? = null,
    override val creativeId: String? = null,
    override val title: String? = null,
    override val beacons: BeaconEvents = BeaconEvents(),
    override val errorUrls: List<String> = emptyList(),
    val viewableImpressions: List<ViewableImpression>? = null,
    val companions: List<CompanionData>? = null,
    val iconData: IconData? = null,
    val clickThroughUrl: String? = null,
    val videoId: String? = null,
    val type: Type = Type.AD,
    val adSkipAfterSeconds: Double? = null,
    val verifications: List<Verification>? = null,
    override val apiFramework: String? = null,
    override val creativeSequence: Int? = null,

    val durationMs: Duration = Duration(0L),
    val adLayout: AdLayout? = null

) : AdData {
    /**
     * The three tracking-URL lists have no defaults and are non-null, so callers must pass them,
     * possibly empty.
     */
    data class ViewableImpression(
        val id: String? = null,
        val inScreenTime: Double? = null,
        val inScreenPercent: Double? = null,
        val viewable: List<String>,
        val notViewable: List<String>,
        val viewUndetermined: List<String>
    )

    /**
     * Quartile lists default to empty, but clickTrackings, skips, resumes and pauses default to
     * null, so readers must handle null separately from empty.
     */
    data class BeaconEvents(
        override val impressions: List<String> = emptyList(),
        val firstQuartiles: List<String> = emptyList(),
        val midpoints: List<String> = emptyList(),
        val thirdQuartiles: List<String> = emptyList(),
        override val completes: List<String> = emptyList(),
        val clickTrackings: List<String>? = null,
        val skips: List<String>? = null,
        val resumes: List<String>? = null,
        val pauses: List<String>? = null
    ) : AdData.BeaconEvents

    /**
     * Every field is nullable but has no default, so each must be passed explicitly, even as null.
     */
    data class AdLayout(
        val type: String?,
        val adFrameWidthPercentage: Double?,
        val adFrameHeightPercentage: Double?,
        val adFrameXPercentage: Double?,
        val adFrameYPercentage: Double?,
        val fadeInDuration: Double?,
        val fadeOutDuration: Double?
    )

    data class Verification(val vendorKey: String, val verificationScript: String, val verificationParameters: String)

    enum class Type {
        AD, FILLER, KIDS_BUMPER, SPONSOR
    }

    /**
     * Only the last three properties default to null; the first seven must be supplied.
     */
    data class CompatAdSourceMetadata(
        override val adId: String?,
        override val campaignId: String?,
        override val creativeId: String?,
        override val creativeName: String?,
        override val copyCode: String?,
        override val adSystem: String?,
        override val adSource: String?,
        override val placementId: String? = null,
        override val advertiserId: String? = null,
        override val lineItemId: String? = null
    ) : AdData.AdSourceMetadata {
        /**
         * sponsor is not a constructor property, so equals, hashCode and copy ignore it; its value
         * comes from the AdData.AdSourceMetadata default.
         */
        override val sponsor: String?
            get() = super.sponsor
    }
}

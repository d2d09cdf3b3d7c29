/*
 * Holds one parsed VAST ad as immutable data classes: its source, system, id and impression URLs,
 * its creatives with linear or non-linear parts and their tracking URLs, and two optional
 * extension blocks; the only logic is the creative getter.
 */
package com.ralranex.adtech.common


data class VastAdData(
    val adobeExtension: AdobeExtension?,
    val adSource: String,
    val adSystem: String,
    val creatives: List<Creative>,
    val fourAidExtension: FourAidExtension?,
    val id: String?,
    val impression: List<String>,
) {

    /**
     * Yields the first creative, or null when the list is empty; any later creatives are reached
     * only through creatives.
     */
    val creative: Creative?
        get() = creatives.firstOrNull()

    data class AdobeExtension(
        val advertiserId: String?,
        val campaignId: String?,
        val creativeName: String?,
        val lineItemId: String?,
        val placementId: String?,
    )

    data class Creative(
        val adId: String?,
        val apiFramework: String?,
        val id: String?,
        val linear: Linear?,
        val nonLinearAds: List<NonLinear>?,
        val sequence: Int?,
        val universalAdId: String?,
    ) {

        // Unlike most fields here, duration is non-null, so every Linear carries a duration.
        data class Linear(
            val duration: Duration,
            val trackingEvents: TrackingEvents?,
            val videoClicks: VideoClicks?,
        ) {

            /**
             * Each quartile list defaults to null, so an event left unset is null rather than an
             * empty list.
             */
            data class TrackingEvents(
                val firstQuartile: List<String>? = null,
                val midpoint: List<String>? = null,
                val thirdQuartile: List<String>? = null,
                val complete: List<String>? = null,
            )

            data class VideoClicks(
                val clickThrough: String?,
                val clickTracking: List<String>?,
            )
        }

        data class NonLinear(
            val trackingEvents: TrackingEvents?,
            val staticResources: List<StaticResource>?,
        ) {

            /**
             * A separate type from Linear.TrackingEvents despite the shared name; it holds only
             * close and creativeViews URL lists, both null by default.
             */
            data class TrackingEvents(
                val close: List<String>? = null,
                val creativeViews: List<String>? = null,
            )

        }

        // Both uri and creativeType are required.
        data class StaticResource(
            val uri: String,
            val creativeType: String,
        )
    }

    data class FourAidExtension(
        val copyCode: String?,
    )
}

package com.ralranex.gmss.models

import kotlinx.serialization.Serializable

/**
 * Represents the viewable impressions associated with an ad.
 *
 * @property id The identifier of this viewable impression.
 * @property inScreenTime The time the ad was visible on screen.
 * @property inScreenPercent The percentage of the ad that was visible on-screen
 * @property viewable Tracking URLs to fire if the ad is considered viewable.
 * @property notViewable Tracking URLs to fire if the ad is considered not viewable.
 * @property viewUndetermined Tracking URLs to fire if the viewability of the ad is undetermined.
 */
@Serializable
data class ViewableImpression(
    val id: String? = null,
    val inScreenTime: Double? = null,
    val inScreenPercent: Double? = null,
    val viewable: List<String>,
    val notViewable: List<String>,
    val viewUndetermined: List<String>,
)

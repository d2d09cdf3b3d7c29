/*
 * Serializable record of one viewable impression, with optional id and in-screen figures and three
 * string lists.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

import kotlinx.serialization.Serializable

/**
 * The lists have no defaults, so decoding fails if any is missing, while absent nullable fields
 * become null.
 */
@Serializable
public data class ViewableImpression public constructor(
    val id: String? = null,
    val inScreenTime: Double? = null,
    val inScreenPercent: Double? = null,
    val viewable: List<String>,
    val notViewable: List<String>,
    val viewUndetermined: List<String>,
)

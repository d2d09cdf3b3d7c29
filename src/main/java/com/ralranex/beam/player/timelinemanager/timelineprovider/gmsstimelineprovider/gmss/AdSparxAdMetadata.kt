/*
 * Holds one ad's identifying metadata as a kotlinx-serializable data class. Every property is a
 * nullable String defaulting to null, so decoding succeeds when any key is absent.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

import kotlinx.serialization.Serializable

/**
 * The generated serializer uses each property name as its key, so renaming a property changes the
 * key it encodes and decodes.
 */
@Serializable
data class AdSparxAdMetadata(
    val adId: String? = null,
    val campaignId: String? = null,
    val copyCode: String? = null,
    val creativeId: String? = null,
    val creativeName: String? = null,
    val placementId: String? = null,
    val advertiserId: String? = null,
    val siteId: String? = null,
    val lineItemId: String? = null,
    val adSystem: String?= null,
    val adSource: String?= null
)

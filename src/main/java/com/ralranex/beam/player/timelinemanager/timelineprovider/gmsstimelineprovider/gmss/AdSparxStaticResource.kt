/*
 * Serializable static resource: a URL and a creative type, each optional and null by default.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

import kotlinx.serialization.Serializable

@Serializable
data class AdSparxStaticResource(
    val url: String? = null,
    val creativeType: String? = null,
)

/*
 * Serializable model pairing an ad break with the details of its ad manifest.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.gmss

import kotlinx.serialization.Serializable

@Serializable
data class AdSparxNonLinearAdbreak(
    val breakData: AdSparxAdBreak,
    val adManifestData: Manifest
) {
    /**
     * Both fields default to null, so decoding tolerates missing keys.
     */
    @Serializable
    data class Manifest(
        val url: String? = null,
        val type: String? = null,
    )

}

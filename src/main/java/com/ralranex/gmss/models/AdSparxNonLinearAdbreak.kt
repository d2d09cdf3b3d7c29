/*
 * Serializable pairing of an ad break with its manifest, whose url and type default to null when
 * absent.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.Serializable

@Serializable
data class AdSparxNonLinearAdbreak(
    val breakData: AdSparxAdBreak,
    val adManifestData: Manifest,
) {
    @Serializable
    data class Manifest(
        val url: String? = null,
        val type: String? = null
    )
}

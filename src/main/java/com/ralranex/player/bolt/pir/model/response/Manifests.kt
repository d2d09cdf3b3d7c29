package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

/**
 * The stream manifest of a playback-info response: its address, format ("dash", "hls"), stream
 * mode ("vod", "live", ...) and, for live streams, whether seeking back is allowed.
 */
@Serializable
public data class Manifests(
    val url: String,
    val format: String,
    val streamMode: String,
    val enableDVR: Boolean? = null,
)

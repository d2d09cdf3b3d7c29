package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

/**
 * Forensic watermark details of a playback-info response; each field may be missing.
 */
@Serializable
public data class Watermark(
    val provider: String? = null,
    val accessToken: String? = null,
    val heartbeatUrl: String? = null,
    val imageUrl: String? = null,
)

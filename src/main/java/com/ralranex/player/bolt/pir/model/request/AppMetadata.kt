package com.ralranex.player.bolt.pir.model.request

/**
 * Application data sent with every playback-info request.
 */
public data class AppMetadata(
    val appBundle: String,
    val applicationSessionId: String,
    val enableGdpr: Boolean,
)

package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

/**
 * The Widevine scheme of a playback-info response: where the player fetches its licence.
 */
@Serializable
data class Widevine(
    val licenseUrl: String,
)

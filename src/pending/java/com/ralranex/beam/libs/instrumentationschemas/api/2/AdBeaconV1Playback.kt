package com.ralranex.beam.libs.instrumentationschemas.api.`2`

import kotlinx.serialization.Serializable

/**
 * playbackId has no default, so decoding fails when it is absent.
 */
@Serializable
class AdBeaconV1Playback(
    val playbackId: String,
)

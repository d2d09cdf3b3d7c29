/*
 * Serializable record identifying a playback; only playbackId is required, while diagnosticId and
 * playerId default to null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
class PlaybackBufferV2Playback(
    val playbackId: String,
    val diagnosticId: String? = null,
    val playerId: String? = null
)

/*
 * Serializable playback identity where only playbackId is required; diagnosticId and playerId
 * default to null when absent from decoded input.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange

import kotlinx.serialization.Serializable

@Serializable
class PlaybackStateChangeV1Playback (
    val playbackId: String,
    val diagnosticId: String? = null,
    val playerId: String? = null
)

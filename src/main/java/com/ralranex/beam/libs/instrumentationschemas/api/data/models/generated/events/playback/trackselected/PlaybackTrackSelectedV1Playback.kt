/*
 * Serializable playback identifiers: playbackId is required, while diagnosticId and playerId
 * default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected

import kotlinx.serialization.Serializable

@Serializable
class PlaybackTrackSelectedV1Playback (
    val playbackId: String,
    val diagnosticId: String? = null,
    val playerId: String? = null,
)

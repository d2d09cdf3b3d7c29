/*
 * Identifies the playback being reported; playbackId is required, while diagnosticId and playerId
 * default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics

import kotlinx.serialization.Serializable

@Serializable
class PlaybackForensicsV1Playback(
    val playbackId: String,
    val diagnosticId: String? = null,
    val playerId: String? = null
)

/*
 * Serializable playback details: a required id and trigger, plus diagnostic and player ids that
 * default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
class PlaybackInitiatedV4Playback(
    val playbackId: String,
    val trigger: PlaybackInitiatedV4Trigger,
    val diagnosticId: String? = null,
    val playerId: String? = null
)

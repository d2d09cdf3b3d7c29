/*
 * Playback section of the event; only playbackId is required, and the other three fields default
 * to null when left out.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionstart

import kotlinx.serialization.Serializable

@Serializable
class PlaybackInfoResolutionStartV1Playback(
    val playbackId: String,
    val diagnosticId: String? = null,
    val infoResolutionSource: PlaybackInfoResolutionStartV1InfoResolutionSource? = null,
    val playerId: String? = null,
)

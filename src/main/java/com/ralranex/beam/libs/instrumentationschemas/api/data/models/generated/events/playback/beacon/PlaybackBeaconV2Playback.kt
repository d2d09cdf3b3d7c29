package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import kotlinx.serialization.Serializable

/**
 * Playback details of a playback beacon.
 *
 * @property playbackId Playback identifier.
 * @property diagnosticId Optional diagnostic identifier.
 * @property playerId Optional player identifier.
 */
@Serializable
class PlaybackBeaconV2Playback(
    val playbackId: String,
    val diagnosticId: String? = null,
    val playerId: String? = null,
)

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import kotlinx.serialization.Serializable

/**
 * Current playhead positions of a playback beacon.
 *
 * @property contentPosition Playhead position within the content.
 * @property streamPosition Playhead position within the stream.
 */
@Serializable
class PlaybackBeaconV2Playhead(
    val contentPosition: Double,
    val streamPosition: Double,
)

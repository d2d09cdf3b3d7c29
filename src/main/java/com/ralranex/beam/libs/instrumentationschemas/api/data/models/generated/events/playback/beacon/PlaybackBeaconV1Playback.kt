/*
 * Carries a beacon's playback identifier as one serializable string field.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import kotlinx.serialization.Serializable

@Serializable
class PlaybackBeaconV1Playback(
    val playbackId: String,
)

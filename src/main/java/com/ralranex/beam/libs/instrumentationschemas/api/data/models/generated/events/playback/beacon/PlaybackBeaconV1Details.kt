/*
 * Serializable beacon details: a destination URL, an index, a PlaybackBeaconV1Type and an Int
 * typeCount.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import kotlinx.serialization.Serializable

@Serializable
class PlaybackBeaconV1Details (
    val destinationUrl: String,
    val index: Int,
    val type: PlaybackBeaconV1Type,
    val typeCount: Int,
)

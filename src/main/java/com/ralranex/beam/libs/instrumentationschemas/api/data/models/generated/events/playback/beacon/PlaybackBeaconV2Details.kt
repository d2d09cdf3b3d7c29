/*
 * Describes one beacon by its type, destination URL, index and type count; all four are required
 * when constructing or decoding it.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackBeaconV2Details(
    public val beaconType: PlaybackBeaconV2BeaconType,
    public val destinationUrl: String,
    public val index: Int,
    public val typeCount: Int
)

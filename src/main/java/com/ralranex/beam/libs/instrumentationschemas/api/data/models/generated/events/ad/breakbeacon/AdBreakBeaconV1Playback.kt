/*
 * Serializable model holding the single playback identifier for an ad break beacon.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon

import kotlinx.serialization.Serializable

@Serializable
public class AdBreakBeaconV1Playback(
    public val playbackId: String,
)

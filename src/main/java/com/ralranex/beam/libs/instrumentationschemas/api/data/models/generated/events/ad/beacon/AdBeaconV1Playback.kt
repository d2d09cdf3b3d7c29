/*
 * Serializable holder for the playback ID carried in an ad beacon payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
class AdBeaconV1Playback(
    val playbackId: String,
)

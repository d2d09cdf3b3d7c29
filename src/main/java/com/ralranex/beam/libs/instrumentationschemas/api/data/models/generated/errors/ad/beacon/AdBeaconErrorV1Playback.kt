/*
 * Serializable holder for the playback id carried in an ad beacon error payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
class AdBeaconErrorV1Playback(
    val playbackId: String,
)

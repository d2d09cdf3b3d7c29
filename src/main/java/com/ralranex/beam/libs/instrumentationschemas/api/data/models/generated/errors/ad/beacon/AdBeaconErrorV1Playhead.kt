/*
 * Serializable pair of content and stream positions, both doubles, carried in an ad beacon error
 * payload.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
class AdBeaconErrorV1Playhead(
    val contentPosition: Double,
    val streamPosition: Double,
)

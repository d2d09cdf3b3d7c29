/*
 * Serializable playhead positions for an ad beacon: one in the content and three in the stream,
 * all as doubles.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon

import kotlinx.serialization.Serializable

@Serializable
class AdBeaconV1Playhead(
    val contentPosition: Double,
    val streamAdStartPosition: Double,
    val streamBreakStartPosition: Double,
    val streamPosition: Double,
)

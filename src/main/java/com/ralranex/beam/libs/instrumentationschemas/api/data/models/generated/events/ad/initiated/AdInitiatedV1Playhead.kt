/*
 * Serializable set of four required Double positions with no defaults, so each one must be present
 * when decoding.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated

import kotlinx.serialization.Serializable

@Serializable
class AdInitiatedV1Playhead (
    val contentPosition: Double,
    val streamAdStartPosition: Double,
    val streamBreakStartPosition: Double,
    val streamPosition: Double,
)

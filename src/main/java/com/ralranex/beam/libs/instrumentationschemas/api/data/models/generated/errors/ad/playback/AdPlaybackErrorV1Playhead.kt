/*
 * Holds the required content and stream playhead positions, serialized as Doubles under these
 * names.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

@Serializable
class AdPlaybackErrorV1Playhead(
    val contentPosition: Double,
    val streamPosition: Double,
)

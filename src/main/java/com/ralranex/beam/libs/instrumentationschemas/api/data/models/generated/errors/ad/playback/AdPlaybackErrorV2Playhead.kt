/*
 * A serializable pair of content and stream positions, both stored as Double.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import kotlinx.serialization.Serializable

@Serializable
class AdPlaybackErrorV2Playhead(
    val contentPosition: Double,
    val streamPosition: Double
)

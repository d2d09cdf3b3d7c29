/*
 * Pairs a stream type with a video id as the content of an ad-break event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak

import kotlinx.serialization.Serializable

@Serializable
class LegacyAdBreakV2Content(
    val streamType: LegacyAdBreakV2StreamType,
    val videoId: String,
)

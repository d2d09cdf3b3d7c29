/*
 * Identifies an ad-break's video by its ID and stream type; neither has a default, so both are
 * required when decoding.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak

import kotlinx.serialization.Serializable

@Serializable
class LegacyAdBreakV1Content(
    val streamType: LegacyAdBreakV1StreamType,
    val videoId: String
)

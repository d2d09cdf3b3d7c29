/*
 * Carries the playback identifier that fills the payload's playback section.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.adbreak

import kotlinx.serialization.Serializable

@Serializable
class AdAdBreakV1Playback(
    val playbackId: String,
)

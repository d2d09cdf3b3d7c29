/*
 * Serializable playback reference whose playbackId string is required, with no default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated

import kotlinx.serialization.Serializable

@Serializable
class AdInitiatedV1Playback (
    val playbackId: String,
)

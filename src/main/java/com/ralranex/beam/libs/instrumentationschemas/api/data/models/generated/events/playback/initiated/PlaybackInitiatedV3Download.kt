/*
 * Serializable download reference whose one field, downloadId, defaults to null and may be omitted
 * from input.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
class PlaybackInitiatedV3Download(
    val downloadId: String? = null,
)

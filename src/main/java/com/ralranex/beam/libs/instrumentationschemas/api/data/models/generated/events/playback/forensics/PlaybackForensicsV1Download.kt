/*
 * Serializable download reference whose downloadId defaults to null when missing from input.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics

import kotlinx.serialization.Serializable

@Serializable
class PlaybackForensicsV1Download(
    val downloadId: String? = null
)

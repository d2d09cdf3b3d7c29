/*
 * Serializable content reference: editId must be present, while manifestUrl and playlistId default
 * to null when missing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics

import kotlinx.serialization.Serializable

@Serializable
class PlaybackForensicsV1Content(
    val editId: String,
    val manifestUrl: String? = null,
    val playlistId: String? = null
)

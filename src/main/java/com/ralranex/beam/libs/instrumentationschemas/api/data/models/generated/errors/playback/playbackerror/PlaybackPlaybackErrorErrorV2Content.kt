/*
 * Serializable holder for a single editId string, encoded as a JSON object with one editId field.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
class PlaybackPlaybackErrorErrorV2Content(
    val editId: String
)

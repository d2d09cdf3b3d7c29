/*
 * Holds the content edit identifier attached to a playback error payload, serialized as a plain
 * string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
class PlaybackPlaybackErrorErrorV1Content(
    val editId: String,
)

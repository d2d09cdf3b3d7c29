package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

/**
 * An element associated with an error
 */
@Serializable
class PlaybackPlaybackErrorErrorV4Element(
    val id: String? = null
)

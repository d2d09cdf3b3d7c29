/*
 * Serializable holder for an optional component string, which defaults to null when omitted.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
class PlaybackPlaybackErrorErrorV1Omd(
    val component: String? = null,
)

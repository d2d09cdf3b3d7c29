/*
 * Serializable holder for an optional component string, null when absent from input.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackPlaybackErrorErrorV4Omd(
    public val `component`: String? = null,
)

/*
 * Serializable holder for one optional component string, which is null unless given.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackPlaybackErrorErrorV2Omd(
    public val `component`: String? = null,
)

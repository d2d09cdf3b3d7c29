/*
 * Serializable holder for an optional component name, which is null unless supplied.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackPlaybackErrorErrorV3Omd(
    public val component: String? = null,
)

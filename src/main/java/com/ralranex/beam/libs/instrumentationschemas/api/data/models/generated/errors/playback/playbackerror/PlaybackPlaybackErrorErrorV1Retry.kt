/*
 * Optional retry details for a playback error; both the attempt count and the retry type default
 * to null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class PlaybackPlaybackErrorErrorV1Retry public constructor(
    @SerialName("attempts")
    public val attempts: Int? = null,
    @SerialName("type")
    public val type: PlaybackPlaybackErrorErrorV1Type? = null
)

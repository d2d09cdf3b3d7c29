/*
 * Describes the player state attached to a playback error. Ad type, CDN type, playback id and
 * stream type are required, while the error subclassification and retry details may be absent and
 * default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class PlaybackPlaybackErrorErrorV1Player public constructor(
    @SerialName("adType")
    public val adType: PlaybackPlaybackErrorErrorV1AdType,
    @SerialName("cdnType")
    public val cdnType: String,
    @SerialName("playbackId")
    public val playbackId: String,
    @SerialName("streamType")
    public val streamType: String,
    @SerialName("errorSubClassification")
    public val errorSubClassification: String? = null,
    @SerialName("retry")
    public val retry: PlaybackPlaybackErrorErrorV1Retry? = null
)

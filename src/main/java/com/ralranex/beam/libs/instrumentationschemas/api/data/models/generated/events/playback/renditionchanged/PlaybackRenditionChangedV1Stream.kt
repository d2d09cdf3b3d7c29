/*
 * Serializable details of a video rendition; bitrate, codec, frame rate, height and width must
 * always be present.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged

import kotlinx.serialization.Serializable

/**
 * When videoDecoder or videoDynamicRange is missing, it deserializes to null through its default.
 */
@Serializable
public class PlaybackRenditionChangedV1Stream(
  public val videoBitrate: Int,
  public val videoCodec: String,
  public val videoFrameRate: Double,
  public val videoHeight: Int,
  public val videoWidth: Int,
  public val videoDecoder: String? = null,
  public val videoDynamicRange: PlaybackRenditionChangedV1VideoDynamicRange? = null
)

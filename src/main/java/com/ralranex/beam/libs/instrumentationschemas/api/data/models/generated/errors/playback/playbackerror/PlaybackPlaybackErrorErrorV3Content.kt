/*
 * Serializable holder for a single required editId string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

/**
 * Decoding fails if editId is absent, since it has no default.
 */
@Serializable
public class PlaybackPlaybackErrorErrorV3Content(
  /**
   * Unique identifier.
   */
  public val editId: String,
)

/*
 * Serializable holder for one optional element id.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

/**
 * The id defaults to null, so decoding still succeeds when the field is missing.
 */
@Serializable
public class PlaybackPlaybackErrorErrorV3Element(
  /**
   * Unique ID for an element.
   */
  public val id: String? = null,
)

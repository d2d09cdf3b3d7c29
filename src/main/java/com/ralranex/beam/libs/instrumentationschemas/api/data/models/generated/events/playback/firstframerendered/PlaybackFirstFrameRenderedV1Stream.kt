/*
 * Serializable stream model whose only field is a required string type.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackFirstFrameRenderedV1Stream(
  public val type: String,
)

/*
 * Serializable playback model with a required playbackId; diagnosticId and playerId default to
 * null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackFirstFrameRenderedV1Playback(
  public val playbackId: String,
  public val diagnosticId: String? = null,
  public val playerId: String? = null,
)

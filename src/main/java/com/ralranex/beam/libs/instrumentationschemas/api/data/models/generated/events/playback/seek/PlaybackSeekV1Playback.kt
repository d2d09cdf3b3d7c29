/*
 * Identifies one playback in a seek event; only playbackId is required, and the other ids default
 * to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackSeekV1Playback(
  public val playbackId: String,
  public val diagnosticId: String? = null,
  public val playerId: String? = null,
)

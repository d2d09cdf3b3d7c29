/*
 * Identifies the playback in a buffer event. Only playbackId is required, and both other ids
 * default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackBufferV1Playback(
  public val playbackId: String,
  public val diagnosticId: String? = null,
  public val playerId: String? = null,
)

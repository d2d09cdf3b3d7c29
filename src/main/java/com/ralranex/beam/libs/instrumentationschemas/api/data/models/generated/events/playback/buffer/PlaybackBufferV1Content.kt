/*
 * Identifies content by a required edit ID and an optional playlist ID that is null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackBufferV1Content(
  public val editId: String,
  public val playlistId: String? = null,
)

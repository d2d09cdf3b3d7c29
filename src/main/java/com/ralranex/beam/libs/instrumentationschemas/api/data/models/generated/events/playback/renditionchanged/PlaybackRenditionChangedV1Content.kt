/*
 * Identifies the played content: editId is required, and playlistId may be omitted, defaulting to
 * null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackRenditionChangedV1Content(
  public val editId: String,
  public val playlistId: String? = null,
)

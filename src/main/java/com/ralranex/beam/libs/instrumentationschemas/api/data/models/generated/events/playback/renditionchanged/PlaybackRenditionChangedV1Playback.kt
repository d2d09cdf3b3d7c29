/*
 * Serializable identifiers for the playback a rendition change belongs to; only playbackId is
 * required, and diagnosticId and playerId default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackRenditionChangedV1Playback(
  public val playbackId: String,
  public val diagnosticId: String? = null,
  public val playerId: String? = null
)

/*
 * Serializable description of the player in a playback-initiated event: its display mode, name,
 * version, and integer width and height.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackInitiatedV4Player(
  public val displayMode: PlaybackInitiatedV4DisplayMode,
  public val height: Int,
  public val name: String,
  public val version: String,
  public val width: Int,
)

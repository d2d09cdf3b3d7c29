/*
 * Holds the media engine's name and version, both required strings, for playback-initiated events.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
class PlaybackInitiatedV2MediaEngine(
  val name: String,
  val version: String,
)

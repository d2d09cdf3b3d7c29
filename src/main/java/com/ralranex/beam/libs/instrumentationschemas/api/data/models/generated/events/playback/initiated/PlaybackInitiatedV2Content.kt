/*
 * Holds the one required edit ID for content in version-2 playback-initiated events.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
class PlaybackInitiatedV2Content(
  val editId: String,
)

/*
 * Holds an optional download ID that defaults to null, so callers may leave it out.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
class PlaybackInitiatedV2Download(
  val downloadId: String? = null,
)

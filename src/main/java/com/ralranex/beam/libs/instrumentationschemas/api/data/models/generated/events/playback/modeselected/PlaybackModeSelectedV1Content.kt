/*
 * Serializable content reference for a mode-selection event, holding only an edit identifier.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.modeselected

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackModeSelectedV1Content(
  public val editId: String,
)

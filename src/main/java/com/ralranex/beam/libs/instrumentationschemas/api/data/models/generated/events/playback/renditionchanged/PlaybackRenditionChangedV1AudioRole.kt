/*
 * Lists two audio roles; each constant carries a `value` string equal to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged

import kotlinx.serialization.Serializable

@Serializable
public enum class PlaybackRenditionChangedV1AudioRole(
  public val `value`: String,
) {
  DESCRIPTIVE("DESCRIPTIVE"),
  PROGRAM("PROGRAM"),
}

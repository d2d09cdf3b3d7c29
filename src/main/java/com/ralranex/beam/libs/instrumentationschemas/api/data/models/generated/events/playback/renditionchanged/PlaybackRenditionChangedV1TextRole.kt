/*
 * Lists text track roles; each value string equals its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged

import kotlinx.serialization.Serializable

/**
 * Encoded by constant name; the serializer ignores the value property.
 */
@Serializable
public enum class PlaybackRenditionChangedV1TextRole(
  public val `value`: String
) {
  CLOSED_CAPTION("CLOSED_CAPTION"),
  SUBTITLES("SUBTITLES"),
  SDH("SDH"),
  FORCED_NARRATIVE("FORCED_NARRATIVE");
}

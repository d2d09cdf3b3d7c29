/*
 * Lists the text track roles for buffer events. By default kotlinx encodes each constant by its
 * name, and value holds the same text.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
public enum class PlaybackBufferV1TextRole(public val `value`: String) {
  CLOSED_CAPTION("CLOSED_CAPTION"),
  SUBTITLES("SUBTITLES"),
  SDH("SDH"),
  FORCED_NARRATIVE("FORCED_NARRATIVE"),
}

/*
 * Lists the stream types a playback-initialized event can report; each constant's value is exactly
 * its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initialized

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackInitializedV1StreamType(val `value`: String) {
  VOD("VOD"),
  LIVELINEAR("LIVELINEAR"),
  LIVEEVENT("LIVEEVENT"),
  FULLEVENTREPLAY("FULLEVENTREPLAY"),
  QUICKVOD("QUICKVOD"),
}

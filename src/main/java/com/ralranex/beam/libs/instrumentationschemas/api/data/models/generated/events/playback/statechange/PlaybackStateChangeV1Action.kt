/*
 * Enumerates the actions a playback state change can report; each `value` string equals its entry
 * name, so name and value agree in JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange

import kotlinx.serialization.Serializable

/**
 * Action related to the playback statechange event.
 */
@Serializable
public enum class PlaybackStateChangeV1Action(public val `value`: String) {
  CONTENT_COMPLETE("CONTENT_COMPLETE"),
  PAUSE("PAUSE"),
  PLAY("PLAY"),
  PLAYER_EXIT("PLAYER_EXIT"),
  STREAM_COMPLETE("STREAM_COMPLETE"),
}

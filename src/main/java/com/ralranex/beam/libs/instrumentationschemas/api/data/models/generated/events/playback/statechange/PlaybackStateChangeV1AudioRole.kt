/*
 * Enumerates audio track roles for state-change events, each `value` repeating its entry name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange

import kotlinx.serialization.Serializable

/**
 * The role of the audio track.
 */
@Serializable
public enum class PlaybackStateChangeV1AudioRole(public val `value`: String) {
  DESCRIPTIVE("DESCRIPTIVE"),
  PROGRAM("PROGRAM"),
}

/*
 * Lists the heartbeat audio roles; each constant's string value matches its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat

import kotlinx.serialization.Serializable

/**
 * Playback AudioRole.
 */
@Serializable
public enum class PlaybackHeartbeatV1AudioRole(public val `value`: String) {
    DESCRIPTIVE("DESCRIPTIVE"),
    PROGRAM("PROGRAM"),
}

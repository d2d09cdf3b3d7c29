/*
 * Lists the display modes a playback heartbeat can report, each holding a string value equal to
 * its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat

import kotlinx.serialization.Serializable

/**
 * Playback DisplayMode.
 */
@Serializable
public enum class PlaybackHeartbeatV1DisplayMode(public val `value`: String) {
    AIRPLAY("AIRPLAY"),
    EMBEDDED("EMBEDDED"),
    FULLSCREEN("FULLSCREEN"),
    PIP("PIP"),
    LISTENING("LISTENING"),
    LISTENING_BACKGROUNDED("LISTENING_BACKGROUNDED"),
}

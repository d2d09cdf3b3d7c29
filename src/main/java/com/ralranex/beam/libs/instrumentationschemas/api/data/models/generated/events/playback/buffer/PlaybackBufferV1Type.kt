/*
 * Lists the kinds of buffer event. Each constant's value string equals its name, so the value
 * matches the name that kotlinx serialization writes by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

/**
 * Type of buffer event
 */
@Serializable
enum class PlaybackBufferV1Type(val value: String) {
    LOAD("LOAD"),
    SEEK("SEEK"),
    NETWORK("NETWORK"),
    TRACK_CHANGE("TRACK_CHANGE"),
    DISCONTINUITY("DISCONTINUITY"),
    ENGINE_RELOAD("ENGINE_RELOAD")
}

/*
 * Serializable set of buffer causes; each constant's value string equals its own name, so encoded
 * names and values agree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackBufferV2Type(val value: String) {
    LOAD("LOAD"),
    SEEK("SEEK"),
    NETWORK("NETWORK"),
    TRACK_CHANGE("TRACK_CHANGE"),
    DISCONTINUITY("DISCONTINUITY"),
    ENGINE_RELOAD("ENGINE_RELOAD")
}

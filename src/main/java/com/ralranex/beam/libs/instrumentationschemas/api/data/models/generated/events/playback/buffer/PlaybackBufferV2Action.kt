/*
 * Gives the two buffer actions, start and end, each with a value string equal to its constant
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackBufferV2Action(val value: String) {
    BUFFER_START("BUFFER_START"),
    BUFFER_END("BUFFER_END")
}

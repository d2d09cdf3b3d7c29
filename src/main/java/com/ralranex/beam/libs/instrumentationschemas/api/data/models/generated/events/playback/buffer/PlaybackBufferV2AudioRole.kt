/*
 * Gives the two audio roles, each with a value string equal to its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

/**
 * Audio role
 */
@Serializable
enum class PlaybackBufferV2AudioRole(val value: String) {
    DESCRIPTIVE("DESCRIPTIVE"),
    PROGRAM("PROGRAM")
}

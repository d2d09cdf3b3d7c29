/*
 * Lists four states, RUNNING, SUCCESSFUL, CANCELLED and FAILED, each storing its own name in value
 * as a string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.forensics

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackForensicsV1State(val value: String) {
    RUNNING("RUNNING"),
    SUCCESSFUL("SUCCESSFUL"),
    CANCELLED("CANCELLED"),
    FAILED("FAILED")
}

/*
 * Lists beacon types, each with its string value; VIDEOVIEW is the only entry.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackBeaconV1Type(val value: String) {
    VIDEOVIEW("VIDEOVIEW"),
}

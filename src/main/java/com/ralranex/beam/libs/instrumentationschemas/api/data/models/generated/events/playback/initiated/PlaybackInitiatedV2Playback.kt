/*
 * Identifies one playback by its id and records which trigger started it.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
class PlaybackInitiatedV2Playback(
    val playbackId: String,
    val trigger: PlaybackInitiatedV2Trigger
)

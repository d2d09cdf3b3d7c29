/*
 * Describes the player: name and version strings plus integer width and height.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
class PlaybackInitiatedV2Player(
    val height: Int,
    val name: String,
    val version: String,
    val width: Int
)

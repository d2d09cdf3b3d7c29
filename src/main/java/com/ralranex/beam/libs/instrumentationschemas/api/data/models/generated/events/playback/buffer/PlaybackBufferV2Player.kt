/*
 * Serializable wrapper holding the player's required display mode as a single enum field.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
class PlaybackBufferV2Player(
    val displayMode: PlaybackBufferV2DisplayMode
)

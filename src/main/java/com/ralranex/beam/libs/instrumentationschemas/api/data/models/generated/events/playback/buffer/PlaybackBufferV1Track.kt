package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

/**
 * Information about the tracks being played. Causing the player to buffer
 */
@Serializable
class PlaybackBufferV1Track(
    val audioLanguageCode: String? = null,
    val audioRole: PlaybackBufferV1AudioRole? = null,
    val textLanguageCode: String? = null,
    val textRole: PlaybackBufferV1TextRole? = null,
)

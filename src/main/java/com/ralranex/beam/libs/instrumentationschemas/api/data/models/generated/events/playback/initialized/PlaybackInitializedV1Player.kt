/*
 * Describes the payload's player section, which carries only the stream type.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initialized

import kotlinx.serialization.Serializable

@Serializable
class PlaybackInitializedV1Player(
    val streamType: PlaybackInitializedV1StreamType,
)

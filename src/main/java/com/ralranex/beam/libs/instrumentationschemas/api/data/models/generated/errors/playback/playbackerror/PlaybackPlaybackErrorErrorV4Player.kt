/*
 * Serializable record that ties a player entry to one required display mode value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
class PlaybackPlaybackErrorErrorV4Player(
    val displayMode: PlaybackPlaybackErrorErrorV4DisplayMode,
)

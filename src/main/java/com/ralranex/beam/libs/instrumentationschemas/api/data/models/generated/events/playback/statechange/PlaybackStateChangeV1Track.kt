/*
 * Serializable description of the selected audio and text tracks, where every language code and
 * role is optional and defaults to null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange

import kotlinx.serialization.Serializable

@Serializable
class PlaybackStateChangeV1Track (
    val audioLanguageCode: String? = null,
    val audioRole: PlaybackStateChangeV1AudioRole? = null,
    val textLanguageCode: String? = null,
    val textRole: PlaybackStateChangeV1TextRole? = null
)

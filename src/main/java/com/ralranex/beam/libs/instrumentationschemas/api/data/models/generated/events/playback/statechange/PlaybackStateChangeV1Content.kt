/*
 * Serializable content block with a required edit id and an optional playlist id that defaults to
 * null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.statechange

import kotlinx.serialization.Serializable

@Serializable
class PlaybackStateChangeV1Content(
    val editId: String,
    val playlistId: String? = null
)

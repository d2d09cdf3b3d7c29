/*
 * Serializable chapter details: action, index, position and totalCount are required, while id and
 * playlistId default to null when not supplied.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter

import kotlinx.serialization.Serializable

@Serializable
class PlaybackChapterV1Details (
    val action: PlaybackChapterV1Action,
    val index: Int,
    val position: PlaybackChapterV1Position,
    val totalCount: Int,
    val id: String? = null,
    val playlistId: String? = null,
)

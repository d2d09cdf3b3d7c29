/*
 * Serializable chapter-event content: a required editId, and a playlistId that falls back to null
 * when not supplied.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter

import kotlinx.serialization.Serializable

@Serializable
class PlaybackChapterV1Content (
    val editId: String,
    val playlistId: String? = null,
)

/*
 * Serializable playback identifiers; decoding needs only playbackId, since diagnosticId and
 * playerId default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter

import kotlinx.serialization.Serializable

@Serializable
class PlaybackChapterV1Playback(

    val playbackId: String,
    val diagnosticId: String? = null,
    val playerId: String? = null,
)

/*
 * Serializable playhead positions; decoding fails unless both contentPosition and streamPosition
 * are present as numbers.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter

import kotlinx.serialization.Serializable

@Serializable
class PlaybackChapterV1Playhead(

    val contentPosition: Double,
    val streamPosition: Double,
)

/*
 * Serializable audio and text track details; all four fields default to null, so an empty object
 * decodes successfully.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.chapter

import kotlinx.serialization.Serializable

@Serializable
class PlaybackChapterV1Track(

    val audioLanguageCode: String? = null,
    val audioRole: PlaybackChapterV1AudioRole? = null,
    val textLanguageCode: String? = null,
    val textRole: PlaybackChapterV1TextRole? = null,
)

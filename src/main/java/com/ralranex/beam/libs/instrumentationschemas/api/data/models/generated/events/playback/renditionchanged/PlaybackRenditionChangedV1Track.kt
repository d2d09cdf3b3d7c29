/*
 * Serializable audio and text track choice for a rendition change; every field defaults to null,
 * so any may be absent when decoded.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.renditionchanged

import kotlinx.serialization.Serializable

@Serializable
class PlaybackRenditionChangedV1Track(
    val audioLanguageCode: String? = null,
    val audioRole: PlaybackRenditionChangedV1AudioRole? = null,
    val textLanguageCode: String? = null,
    val textRole: PlaybackRenditionChangedV1TextRole? = null,
)

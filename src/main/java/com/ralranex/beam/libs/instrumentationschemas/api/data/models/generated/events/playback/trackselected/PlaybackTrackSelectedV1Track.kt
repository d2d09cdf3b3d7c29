package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected

import kotlinx.serialization.Serializable

/**
 * Track
 * @property audioCodec Audio codec of the audio stream.
 * @property audioLanguageCode Language code of the track audio locale.
 * @property audioRole Audio role of the track.
 * @property audioDecoder Decoder used for the audio stream.
 * @property textLanguageCode Language code of the track locale.
 * @property textRole Text role of the track.
 */
@Serializable
class PlaybackTrackSelectedV1Track (
    val audioCodec: String,
    val audioLanguageCode: String,
    val audioRole: PlaybackTrackSelectedV1AudioRole,
    val audioDecoder: String? = null,
    val textLanguageCode: String? = null,
    val textRole: PlaybackTrackSelectedV1TextRole? = null,
)

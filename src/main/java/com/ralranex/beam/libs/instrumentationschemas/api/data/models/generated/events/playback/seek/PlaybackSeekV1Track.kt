package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek

import kotlinx.serialization.Serializable

/**
 * Information about the tracks related to the playback seek event.
 */
@Serializable
public class PlaybackSeekV1Track(
    public val audioLanguageCode: String? = null,
    public val audioRole: PlaybackSeekV1AudioRole? = null,
    public val textLanguageCode: String? = null,
    public val textRole: PlaybackSeekV1TextRole? = null
)

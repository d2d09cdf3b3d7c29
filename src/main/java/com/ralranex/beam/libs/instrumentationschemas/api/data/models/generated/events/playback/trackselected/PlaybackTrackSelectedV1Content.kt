/*
 * Identifies the content of a track selection. editId is required, and playlistId becomes null
 * when input omits it.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackTrackSelectedV1Content internal constructor(
    public val `editId`: kotlin.String,
    public val `playlistId`: kotlin.String? = null,
)

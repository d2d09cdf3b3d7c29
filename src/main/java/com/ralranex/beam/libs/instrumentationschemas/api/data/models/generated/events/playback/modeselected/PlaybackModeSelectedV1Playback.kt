/*
 * Identifies the playback; playerId may be omitted, in which case it is null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.modeselected

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackModeSelectedV1Playback(
    public val playbackId: String,
    public val playerId: String? = null,
)

/*
 * Playback section of the event: playbackId and trigger must be given, while diagnosticId and
 * playerId may be left null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackInitiatedV3Playback(
    public val playbackId: String,
    public val trigger: PlaybackInitiatedV3Trigger,
    public val diagnosticId: String? = null,
    public val playerId: String? = null,
)

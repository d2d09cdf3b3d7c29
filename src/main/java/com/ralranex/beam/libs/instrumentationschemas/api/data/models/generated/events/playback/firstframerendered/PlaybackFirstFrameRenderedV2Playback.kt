/*
 * Serializable playback identifiers: playbackId is required, while diagnosticId and playerId
 * decode as null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackFirstFrameRenderedV2Playback(
    public val playbackId: String,
    public val diagnosticId: String? = null,
    public val playerId: String? = null,
)

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.trackselected

import kotlinx.serialization.Serializable

/**
 * Both fields lack defaults, so decoding fails if either is absent.
 */
@Serializable
/**
 * Signals that the audio or text track has changed.
 */
public class PlaybackTrackSelectedV1TrackChange(
    public val trigger: PlaybackTrackSelectedV1Trigger,
    public val type: PlaybackTrackSelectedV1Type,
)

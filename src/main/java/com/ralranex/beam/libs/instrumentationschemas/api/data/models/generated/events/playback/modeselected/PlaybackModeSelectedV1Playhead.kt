/*
 * Holds the content and stream positions as required Double values with no defaults.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.modeselected

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackModeSelectedV1Playhead(
    public val contentPosition: Double,
    public val streamPosition: Double,
)

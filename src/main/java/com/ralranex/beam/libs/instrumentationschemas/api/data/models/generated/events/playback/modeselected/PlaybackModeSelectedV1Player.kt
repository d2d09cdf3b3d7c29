/*
 * Carries the player's display mode; the field is required and has no default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.modeselected

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackModeSelectedV1Player(
    public val displayMode: PlaybackModeSelectedV1DisplayMode,
)

/*
 * Player section of the event: name and version strings plus integer height and width, all of them
 * required.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackInitiatedV3Player(
    public val height: Int,
    public val name: String,
    public val version: String,
    public val width: Int,
)

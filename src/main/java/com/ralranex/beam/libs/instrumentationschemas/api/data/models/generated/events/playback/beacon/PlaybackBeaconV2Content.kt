/*
 * Names the edit a beacon refers to, with an optional playlist id that defaults to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.beacon

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackBeaconV2Content(
    public val editId: String,
    public val playlistId: String? = null
)

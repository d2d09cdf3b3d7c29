/*
 * Serializable content block with a required editId and an optional playlistId that decodes as
 * null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackFirstFrameRenderedV2Content(
    public val editId: String,
    public val playlistId: String? = null,
)

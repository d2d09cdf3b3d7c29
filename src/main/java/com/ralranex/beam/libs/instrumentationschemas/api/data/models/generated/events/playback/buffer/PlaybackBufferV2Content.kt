/*
 * Serializable content section of a buffer event, with a required editId and an optional
 * playlistId that decodes to null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.buffer

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackBufferV2Content(
    val editId: String,

    val playlistId: String? = null
)

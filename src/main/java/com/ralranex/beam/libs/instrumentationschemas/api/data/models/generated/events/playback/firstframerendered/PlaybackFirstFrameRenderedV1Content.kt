package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.firstframerendered

import kotlinx.serialization.Serializable

/**
 * Only editId is required when decoding; playlistId may be absent.
 */
@Serializable
class PlaybackFirstFrameRenderedV1Content(
    /** Content edit identifier */
    val editId: String,

    /** Playlist identifier, if any */
    val playlistId: String? = null,
)

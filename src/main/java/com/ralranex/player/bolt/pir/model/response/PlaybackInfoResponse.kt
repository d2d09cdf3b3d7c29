/*
 * Models a playback-info payload decoded with kotlinx.serialization: manifest, CDN and videos are
 * required, other fields default when absent, and fallback nests another response of the same
 * shape.
 */
package com.ralranex.player.bolt.pir.model.response

import kotlinx.serialization.Serializable

/**
 * ssaiInfo is decoded through JsonAsStringSerializer and, being a var, can be reassigned after
 * decoding.
 */
@Serializable
internal data class PlaybackInfoResponse(
    val manifest: Manifests,
    val cdn: CDN,
    val drm: DRM? = null,
    val videos: List<VideoItem>,
    val playlistId: String? = null,
    @Serializable(with = JsonAsStringSerializer::class) var ssaiInfo: String? = null,
    val capabilities: List<Capability>? = null,
    val fallback: PlaybackInfoResponse? = null,
    val entitledUntilDate: String? = null,
    val isComposite: Boolean = false,
    val watermark: Watermark? = null,
    val timelineSessionMarkerId: String? = null
)

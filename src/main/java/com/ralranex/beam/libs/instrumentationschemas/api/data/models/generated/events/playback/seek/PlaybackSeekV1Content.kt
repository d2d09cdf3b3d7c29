package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek

import kotlinx.serialization.Serializable

/**
 * Content details object
 */
@Serializable
class PlaybackSeekV1Content (
	/**
	 * Unique video content identifier
	 */
	val editId: String,
	/**
	 * Featuring Playlist's unique identifier if Content is in context of a Playlist
	 */
	val playlistId: String? = null
)

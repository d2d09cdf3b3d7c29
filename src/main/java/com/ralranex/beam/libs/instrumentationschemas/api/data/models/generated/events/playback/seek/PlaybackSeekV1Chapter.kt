package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek

import kotlinx.serialization.Serializable

/**
 * Chapter detail object
 */
@Serializable
class PlaybackSeekV1Chapter (
	/**
	 * Chapter ID
	 */
	val id: String? = null,
	/**
	 * Chapter index
	 */
	val index: Int? = null,
	/**
	 * Chapter Playlist ID
	 */
	val playlistId: String? = null,
	/**
	 * Chapter PlaybackSeekV1Position detail object
	 */
	val position: PlaybackSeekV1Position? = null,
	/**
	 * Chapter total count
	 */
	val totalCount: Int? = null
)

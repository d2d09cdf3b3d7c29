package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.seek

import kotlinx.serialization.Serializable

/**
 * PlaybackSeekV1 Details object
 */
@Serializable
class PlaybackSeekV1Details (
	/**
	 * Seek action.
	 */
	val action: PlaybackSeekV1Action,
	/**
	 * Describe how a seek action was triggered.
	 */
	val trigger: PlaybackSeekV1Trigger,
	/**
	 * Requested seek position in media timeline (ms).
	 */
	val targetPosition: Double? = null
)

/*
 * Lists the playback display modes, each with a string value equal to its constant name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

/**
 * kotlinx serializes these constants by name, which here matches value.
 */
@Serializable
public enum class PlaybackPlaybackErrorErrorV4DisplayMode(
	public val `value`: String
) {
	LISTENING("LISTENING"),
	LISTENING_BACKGROUNDED("LISTENING_BACKGROUNDED"),
	AIRPLAY("AIRPLAY"),
	EMBEDDED("EMBEDDED"),
	FULLSCREEN("FULLSCREEN"),
	PIP("PIP"),
}

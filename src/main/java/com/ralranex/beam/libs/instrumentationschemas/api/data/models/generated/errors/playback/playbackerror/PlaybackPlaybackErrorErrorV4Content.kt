/*
 * Serializable holder for a single editId string, with no default or validation.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackPlaybackErrorErrorV4Content(
	public val editId: String
)

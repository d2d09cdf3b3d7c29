/*
 * Identifies the content whose playback info is being resolved. Decoding fails if editId is
 * missing, and playlistId stays null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionstart

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PlaybackInfoResolutionStartV1Content(
	@SerialName("editId")
	@Required
	val editId: String,

	@SerialName("playlistId")
	val playlistId: String? = null
)

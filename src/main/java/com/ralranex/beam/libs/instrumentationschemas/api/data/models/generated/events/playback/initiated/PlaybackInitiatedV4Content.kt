/*
 * Names the played edit and, optionally, its playlist, with playlistId null by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.Serializable

@Serializable
class PlaybackInitiatedV4Content(
	val editId: String,
	val playlistId: String? = null,
)

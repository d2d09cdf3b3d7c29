/*
 * Holds the playback identifiers of an info-resolution-end event for kotlinx.serialization.
 * Decoding fails if playbackId is missing. The other three fields stay null when absent.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionend

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The two optional strings and the source enum each default to null, so callers can build this
 * class with only playbackId.
 */
@Serializable
class PlaybackInfoResolutionEndV1Playback(
	@SerialName("playbackId")
	@Required
	val playbackId: String,

	@SerialName("diagnosticId")
	val diagnosticId: String? = null,

	@SerialName("infoResolutionSource")
	val infoResolutionSource: PlaybackInfoResolutionEndV1InfoResolutionSource? = null,

	@SerialName("playerId")
	val playerId: String? = null
)

/*
 * Lists where playback info was resolved from. For each constant, its SerialName and its value
 * string both equal its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionstart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackInfoResolutionStartV1InfoResolutionSource(val value: String) {
	@SerialName("PREFETCH")
	PREFETCH("PREFETCH"),

	@SerialName("LOAD")
	LOAD("LOAD"),

	@SerialName("CACHED_LOAD")
	CACHED_LOAD("CACHED_LOAD")
}

/*
 * Lists the display modes a playback-initiated event can report. Each @SerialName matches its
 * value string, so a rename must update both or JSON and value will differ.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackInitiatedV4DisplayMode(val value: String) {
	@SerialName("LISTENING")
	LISTENING("LISTENING"),
	@SerialName("LISTENING_BACKGROUNDED")
	LISTENING_BACKGROUNDED("LISTENING_BACKGROUNDED"),
	@SerialName("AIRPLAY")
	AIRPLAY("AIRPLAY"),
	@SerialName("EMBEDDED")
	EMBEDDED("EMBEDDED"),
	@SerialName("FULLSCREEN")
	FULLSCREEN("FULLSCREEN"),
	@SerialName("PIP")
	PIP("PIP"),
	;


}

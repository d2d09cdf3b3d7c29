/*
 * Lists the triggers a playback-initiated event can report, with each constant holding the same
 * string as both its serialized name and its value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PlaybackInitiatedV3Trigger(val value: String) {
	@SerialName("AUTO")
	AUTO("AUTO"),
	@SerialName("INLINE")
	INLINE("INLINE"),
	@SerialName("USER_INITIATED")
	USER_INITIATED("USER_INITIATED"),
	@SerialName("CONTINUOUS")
	CONTINUOUS("CONTINUOUS"),
	@SerialName("CONFIRMED_CONTINUOUS")
	CONFIRMED_CONTINUOUS("CONFIRMED_CONTINUOUS"),
	@SerialName("AUTOPLAY_END_CARD")
	AUTOPLAY_END_CARD("AUTOPLAY_END_CARD"),
	@SerialName("CONFIRMED_END_CARD")
	CONFIRMED_END_CARD("CONFIRMED_END_CARD"),
	/**
	 * The semicolon ends the constant list, so any members added to this enum go after it.
	 */
	;


}

/*
 * Wraps a playback-initiated payload as a versioned event with a session order and a device
 * timestamp. The event type and session update marker are filled in by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlaybackInitiatedV4(
	val payload: PlaybackInitiatedV4Payload,
	override val sessionOrder: Int,
	override val deviceOccurredAt: Long,
	override val eventType: String = "beam.events.playback.initiated_4.0",
	override val sessionUpdate: String = "EXTEND"
): VersionedEvent {
	/**
	 * Encodes through the shared JsonUtils.format with the generated serializer, so the defaulted
	 * fields appear only if that format encodes defaults.
	 */
	override fun serialize(): JsonElement {
		return JsonUtils.format.encodeToJsonElement(serializer(), this)
	}

}

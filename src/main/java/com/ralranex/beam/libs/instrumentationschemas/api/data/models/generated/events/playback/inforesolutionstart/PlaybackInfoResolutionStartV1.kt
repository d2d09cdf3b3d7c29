/*
 * Models a versioned info-resolution-start event that turns itself into a JsonElement through the
 * shared JsonUtils format. Callers supply the payload, session order and device timestamp, while
 * every instance has the same event type and session update.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.inforesolutionstart

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class PlaybackInfoResolutionStartV1(
	@SerialName("payload")
	@Required
	val payload: PlaybackInfoResolutionStartV1Payload,

	@SerialName("sessionOrder")
	@Required
	override val sessionOrder: Int,

	@SerialName("deviceOccurredAt")
	@Required
	override val deviceOccurredAt: Long
) : VersionedEvent {
	/**
	 * This is set in the class body, not the constructor, so it has a default value. Whether it is
	 * written out depends on how JsonUtils.format treats default values.
	 */
	@SerialName("eventType")
	override val eventType: String = "beam.events.playback.inforesolutionstart_1.4"

	@SerialName("sessionUpdate")
	override val sessionUpdate: String = "CONTINUE"

	/**
	 * Uses the serializer generated for this class, so each field is keyed by its SerialName.
	 */
	override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}

/*
 * Describes a versioned playback error event: a typed payload, an integer session order and a Long
 * device timestamp, with event type and session update defaulting to fixed strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.playback.playbackerror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlaybackPlaybackErrorErrorV4(
	public val payload: PlaybackPlaybackErrorErrorV4Payload,
	override val sessionOrder: Int,
	override val deviceOccurredAt: Long,
	override val eventType: String = "beam.errors.playback.playback_4.1",
	override val sessionUpdate: String = "CONTINUE"
) : VersionedEvent {
	/**
	 * Encodes this instance with its generated serializer through the shared JsonUtils format, so
	 * key naming and default handling follow that format's settings.
	 */
	override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

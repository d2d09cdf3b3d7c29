/*
 * Models a launch error as a versioned event with an optional payload, session order and device
 * timestamp, and default strings for eventType and sessionUpdate.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.launch

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class UiLaunchErrorV1(
	public val payload: UiLaunchErrorV1Payload? = null,
	override val sessionOrder: Int,
	override val deviceOccurredAt: Long,
	override val eventType: String = "beam.errors.ui.launch_1.0",
	override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
	/**
	 * Encodes this event into a JSON tree using the shared JsonUtils format and the class's
	 * generated serializer.
	 */
	public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(UiLaunchErrorV1.serializer(),
			this)
}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Callers pass only the payload, order and time. eventType and sessionUpdate get defaults, so this
 * class always reports the statechanged 1.0 version and a continuing session.
 */
@Serializable
public class DownloadStateChangedV1(
	@SerialName("payload")
	public val payload: DownloadStateChangedV1Payload,
	/** An incremental number that identifies the order of the current event in the session */
	@SerialName("sessionOrder")
	public override val sessionOrder: Int,
	/** The time the event occurred on the device */
	@SerialName("deviceOccurredAt")
	public override val deviceOccurredAt: Long,
	/** Use this property to determine which version of the event you are dealing with. */
	@SerialName("eventType")
	public override val eventType: String = "beam.events.download.statechanged_1.0",
	/** How the current session should be handled for this event. */
	@SerialName("sessionUpdate")
	public override val sessionUpdate: String = "CONTINUE",
): VersionedEvent {
	/**
	 * Encodes with this class's own serializer, so payload and defaults use their SerialName keys.
	 */
	public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

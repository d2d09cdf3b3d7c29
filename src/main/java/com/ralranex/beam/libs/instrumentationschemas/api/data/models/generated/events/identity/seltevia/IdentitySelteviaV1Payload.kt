package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.seltevia

import kotlinx.serialization.Serializable
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.json.JsonElement

/**
 * Identity - Seltevia CAPTCHA Challenge Event, v1.1
 *
 * <h3>Description</h3>
 * IdentitySelteviaV1 Event represent seltevia captcha challenge actions on the client.
 */
@Serializable
class IdentitySelteviaV1Payload(
	/** An action to send with an seltevia captcha challenge event. **/
	val action: IdentitySelteviaV1Action,
	/** The name of the screen that the challenge is associated with. **/
	val screenName: String,
	/** The URI of the screen that the challenge is associated with. **/
	val screenURI: String
	) : EventPayload<IdentitySelteviaV1> {
    /**
     * Encodes only action, screenName and screenURI, not the event wrapper's fields.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
	/**
	 * Stores this same payload instance in the event and uses the caller's ordering and device
	 * timestamp unchanged.
	 */
	override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentitySelteviaV1 = IdentitySelteviaV1(
		payload = this,
		sessionOrder = sessionOrder,
		deviceOccurredAt = deviceOccurredAt,

	)
}

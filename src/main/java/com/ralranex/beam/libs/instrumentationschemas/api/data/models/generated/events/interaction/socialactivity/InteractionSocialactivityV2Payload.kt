/*
 * Defines the serializable data for version-2 social activity interaction events. Only activity
 * and screenURI are required, and every other field defaults to null. serialize turns the payload
 * into a JSON tree with the shared JsonUtils format, and buildEvent wraps it with the session
 * order and device time into an InteractionSocialactivityV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionSocialactivityV2Payload(
    public val activity: InteractionSocialactivityV2Activity,
    public val screenURI: String,
    public val contentId: String? = null,
    public val contentType: InteractionSocialactivityV2ContentType? = null,
    public val elementAction: String? = null,
    public val entityId: String? = null,
    public val locationPosition: Int? = null,
    public val locationVerticalPosition: Int? = null,
    public val moduleId: String? = null,
    public val screenId: String? = null,
    public val screenName: String? = null,
    public val targetText: String? = null,
) : EventPayload<InteractionSocialactivityV2> {
    /**
     * This uses the serializer generated for this class, so how JsonUtils.format is set up decides
     * whether null defaults appear in the output.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
    /**
     * The event holds a reference to this same payload object.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionSocialactivityV2 = InteractionSocialactivityV2(
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt,
        payload = this
    )
}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.socialactivity

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Payload of the social activity interaction event.
 */
@Serializable
class InteractionSocialactivityV1Payload(
    /**
     * The activity performed.
     */
    val activityAction: InteractionSocialactivityV1ActivityAction,
    /**
     * The user interface (tab, folder, dialog, activity, etc.) in which the event occurred.
     */
    val screenURI: String,
    /**
     * The id of the content to which the action is applied.
     */
    val contentId: String? = null,
    /**
     * The type of content to which the action is applied.
     */
    val contentType: InteractionSocialactivityV1ContentType? = null,
    /**
     * The action applied to the element.
     */
    val elementAction: String? = null,
    /**
     * The identifier of a subject entity such as article, flow, show, network, etc.
     */
    val entityId: String? = null,
    /**
     * The location of a module/entity on the page.
     */
    val locationPosition: Int? = null,
    /**
     * The vertical position of the object.
     */
    val locationVerticalPosition: Int? = null,
    /**
     * The module or macro-component containing the element.
     */
    val moduleId: String? = null,
    /**
     * The screen where the event occurred.
     */
    val screenId: String? = null,
    /**
     * The name of the screen, view or "page" containing the element.
     */
    val screenName: String? = null,
    /**
     * The text of the entity that was interacted with.
     */
    val targetText: String? = null,
): EventPayload<InteractionSocialactivityV1> {

    /**
     * Uses this class's generated serializer, so the JSON keys are the property names as written,
     * such as "screenURI", and renaming a property changes its key. activityAction and screenURI
     * have no default, so decoding input that lacks either of them fails.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    /**
     * Wraps this payload in the event with the caller's session order and device timestamp, passed
     * on unchanged. This method does no checks on either value.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionSocialactivityV1 {
        return InteractionSocialactivityV1(this, sessionOrder, deviceOccurredAt)
    }
}

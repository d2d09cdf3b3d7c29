/*
 * Holds the details of one click. Only screenURI is required, and every other field is nullable
 * and defaults to null, so callers set just what they know. buildEvent turns the payload into an
 * InteractionClickV1 once the caller supplies session order and device time. serialize encodes the
 * payload alone, without any event wrapper, using the same shared JSON format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.interaction.click

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class InteractionClickV1Payload(
    @SerialName("screenURI")
    val screenURI: String,
    @SerialName("contentId")
    val contentId: String? = null,
    @SerialName("elementAction")
    val elementAction: String? = null,
    @SerialName("linkBadge")
    val linkBadge: InteractionClickV1LinkBadge? = null,
    @SerialName("locationPosition")
    val locationPosition: Int? = null,
    @SerialName("locationVerticalPosition")
    val locationVerticalPosition: Int? = null,
    @SerialName("moduleId")
    val moduleId: String? = null,
    @SerialName("screenId")
    val screenId: String? = null,
    @SerialName("screenName")
    val screenName: String? = null,
    @SerialName("targetText")
    val targetText: String? = null,
    @SerialName("targetURI")
    val targetURI: String? = null,
): EventPayload<InteractionClickV1> {
    /**
     * Passes this payload into the event unchanged; eventType and sessionUpdate are not passed, so
     * they take the event's default strings.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): InteractionClickV1 {
        return InteractionClickV1(this, sessionOrder, deviceOccurredAt)
    }

    /**
     * Uses the payload's own serializer, so the output holds only payload fields, keyed by their
     * SerialName values.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}

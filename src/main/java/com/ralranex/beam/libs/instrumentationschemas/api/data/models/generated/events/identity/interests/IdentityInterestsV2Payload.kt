/*
 * Wraps one interests action as an event payload: serialize encodes it as a JSON tree with the
 * shared JsonUtils format, and buildEvent combines it with a session order and a device timestamp
 * to form an IdentityInterestsV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.interests

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.json.JsonElement

/**
 * Contains parameters related to identity interests.
 *
 * @property interest Contains properties related to the interests action
 */
@Serializable
class IdentityInterestsV2Payload(
    val interest: IdentityInterestsV2Interest,
) : EventPayload<IdentityInterestsV2> {

    override fun serialize(): JsonElement {
        // Passes the generated serializer explicitly, so the nested action and items are encoded
        // as this class declares them.
        return JsonUtils.format.encodeToJsonElement(IdentityInterestsV2Payload.serializer(), this)
    }

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityInterestsV2 {
        // Forwards this payload and both values unchanged and unchecked.
        return IdentityInterestsV2(
            this,
            sessionOrder,
            deviceOccurredAt
        )
    }
}

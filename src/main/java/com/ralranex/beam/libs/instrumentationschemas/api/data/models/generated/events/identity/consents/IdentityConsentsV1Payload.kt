/*
 * Carries the consent items for an identity consents event and turns itself into JSON through the
 * shared format. It also acts as the factory that wraps itself in an IdentityConsentsV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.consents

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * buildEvent passes only the payload, order and timestamp. So every event built here gets the
 * constructor's default event type and session update.
 */
@Serializable
public class IdentityConsentsV1Payload(
    public val consents: Array<IdentityConsentsV1ConsentItem>,
) : EventPayload<IdentityConsentsV1> {

    /**
     * JSON representation of this object
     */
    public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Class factory function
     */
    public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityConsentsV1 =
        IdentityConsentsV1(this, sessionOrder, deviceOccurredAt)
}

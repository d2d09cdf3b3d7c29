/*
 * Holds the data of one version-1 identity-account event, encodes it to JSON, and builds the full
 * IdentityAccountV1 event from it by adding session order and device time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class IdentityAccountV1Payload(
    public val account: IdentityAccountV1Details,
    public val screenURI: String,
    public val screenName: String? = null
): EventPayload<IdentityAccountV1> {

    /**
     * Encodes through the shared JsonUtils.format, so that format's settings decide how a null
     * screenName is written.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Passes this payload object itself into the event, together with the caller's session order
     * and timestamp.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityAccountV1 = IdentityAccountV1(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt
    )
}

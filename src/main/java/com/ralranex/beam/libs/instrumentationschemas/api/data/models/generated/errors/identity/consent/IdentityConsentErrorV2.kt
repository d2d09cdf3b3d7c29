/*
 * Holds one consent error event for serialization: callers supply the optional payload, session
 * order and device time, while the event type and session update stay fixed.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityConsentErrorV2(
    public val payload: IdentityConsentErrorV2Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    override val eventType: String = "beam.errors.identity.consent_2.1"

    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes this instance with its generated serializer through the shared JsonUtils format.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

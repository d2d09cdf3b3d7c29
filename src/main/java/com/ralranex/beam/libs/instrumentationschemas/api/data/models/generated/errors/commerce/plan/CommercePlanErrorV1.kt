/*
 * Models a commerce plan error as a versioned event that carries an optional payload, the session
 * order and the device time. serialize() turns it into JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class CommercePlanErrorV1(
    public val payload: CommercePlanErrorV1Payload? = null,

    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    override val eventType: String = "beam.errors.commerce.plan_1.0"
    override val sessionUpdate: String = "CONTINUE"
    /**
     * The shared format's settings decide the JSON shape, for example whether a null payload is
     * written.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

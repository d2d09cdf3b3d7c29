/*
 * Models one ad-initiated event as a payload plus session order and device timestamp, with
 * eventType and sessionUpdate defaulting to fixed strings; serialize turns the whole object into a
 * JSON tree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.initiated

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Version 1 of AdInitiated. Represents data associated with the "beam.events.ad.initiated_1.1" schema.
 */
@Serializable
public class AdInitiatedV1(
    public val payload: AdInitiatedV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.ad.initiated_1.1",
    override val sessionUpdate: String = "CONTINUE"
) : VersionedEvent {
    /**
     * Whether the defaulted fields appear in the output depends on how JsonUtils.format is
     * configured.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}

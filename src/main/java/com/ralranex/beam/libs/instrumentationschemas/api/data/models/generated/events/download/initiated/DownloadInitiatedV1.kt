/*
 * Wraps a download-initiated payload, with its session order and device timestamp, as a versioned
 * event that has a fixed type and an EXTEND session update. The whole object is encoded through
 * the shared JSON format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.initiated

import kotlinx.serialization.Serializable

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadInitiatedV1(
    val payload: DownloadInitiatedV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
) : VersionedEvent {
    /**
     * This property has an initializer, so kotlinx.serialization writes it only when
     * JsonUtils.format encodes default values.
     */
    override val eventType: String = "beam.events.download.initiated_1.1"

    override val sessionUpdate: String = "EXTEND"

    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}

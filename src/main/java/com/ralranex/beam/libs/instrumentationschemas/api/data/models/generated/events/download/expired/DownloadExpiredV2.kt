/*
 * Carries a version 2 download-expired event: its payload, session order and device time, plus an
 * event type string and a session update value that default to fixed constants.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.expired

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadExpiredV2(
    val payload: DownloadExpiredV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.events.download.expired_2.0",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {

    /**
     * Encodes the whole event, with the payload nested inside, using this class's generated
     * serializer.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)
}

/*
 * Wraps a DownloadDownloadErrorErrorV3Payload with its session order and device time as a
 * versioned event. The whole object, payload included, is encoded through the shared JSON format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class DownloadDownloadErrorErrorV3(

    val payload: DownloadDownloadErrorErrorV3Payload,

    override val sessionOrder: Int,

    override val deviceOccurredAt: Long,

    override val eventType: String = "beam.errors.download.download_3.1",

    override val sessionUpdate: String = "CONTINUE",

    ) : VersionedEvent {
    override fun serialize() = JsonUtils.format.encodeToJsonElement(this)
}

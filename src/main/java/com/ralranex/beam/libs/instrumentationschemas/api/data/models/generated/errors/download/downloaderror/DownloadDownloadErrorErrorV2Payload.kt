/*
 * Bundles the download details, the error and an optional omd block into one payload. The payload
 * can be encoded to JSON through the shared format, or wrapped with a session order and a device
 * timestamp into a DownloadDownloadErrorErrorV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
class DownloadDownloadErrorErrorV2Payload(

    val download: DownloadDownloadErrorErrorV2Download,

    val err: DownloadDownloadErrorErrorV2Error,

    val omd: DownloadDownloadErrorErrorV2Omd? = null,

) : EventPayload<DownloadDownloadErrorErrorV2> {
    override fun serialize() = JsonUtils.format.encodeToJsonElement(this)

    /**
     * Passes both values through unchanged and sets this payload as the event's payload field.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long) = DownloadDownloadErrorErrorV2(
        payload = this,
        sessionOrder = sessionOrder,
        deviceOccurredAt = deviceOccurredAt,
    )
}

/*
 * Carries the content and download parts of a version 2 renewal-started event; callers either
 * encode it as JSON or wrap it, with ordering and timing data, into the full
 * DownloadRenewalStartedV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalstarted

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class DownloadRenewalStartedV2Payload(
	@SerialName("content")
	public val content: DownloadRenewalStartedV2Content,
	@SerialName("download")
	public val download: DownloadRenewalStartedV2Download,
): EventPayload<DownloadRenewalStartedV2> {
	/**
	 * Encodes through the shared JsonUtils format, so that format's settings shape the output.
	 */
	public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

	/**
	 * The event holds this payload as is; the caller supplies its session position and device
	 * time.
	 */
	public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): DownloadRenewalStartedV2 = DownloadRenewalStartedV2(this, sessionOrder, deviceOccurredAt)
}

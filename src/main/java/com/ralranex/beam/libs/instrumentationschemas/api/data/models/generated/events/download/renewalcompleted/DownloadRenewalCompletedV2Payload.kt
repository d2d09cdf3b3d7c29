/*
 * Bundles content and download details as a renewal-completed event payload, encoded to JSON
 * through the shared JsonUtils format and wrapped into its event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class DownloadRenewalCompletedV2Payload(
	val content: DownloadRenewalCompletedV2Content,
	val download: DownloadRenewalCompletedV2Download
) : EventPayload<DownloadRenewalCompletedV2> {
	override fun serialize(): JsonElement =
		JsonUtils.format.encodeToJsonElement(serializer(), this)

	/**
	 * Hands this payload, the session order and the device time unchanged to the event
	 * constructor.
	 */
	override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): DownloadRenewalCompletedV2 =
		DownloadRenewalCompletedV2(this, sessionOrder, deviceOccurredAt)
}

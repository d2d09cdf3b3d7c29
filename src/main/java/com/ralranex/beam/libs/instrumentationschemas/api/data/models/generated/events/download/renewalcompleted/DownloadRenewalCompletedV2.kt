/*
 * Models version 2 of the download renewal completed event: a payload plus session order and
 * device timestamp, with fixed type and session values, encoded to JSON through the shared
 * JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.renewalcompleted

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

//THIS FILE IS AUTO-GENERATED. DO NOT MODIFY.

@Serializable
class DownloadRenewalCompletedV2(
  val payload : DownloadRenewalCompletedV2Payload,
  override val sessionOrder : Int,
  override val deviceOccurredAt : Long,
) : VersionedEvent {
  override val eventType : String = "beam.events.download.renewalcompleted_2.0"
  override val sessionUpdate : String = "CONTINUE"

  /**
   * Passes this class's own serializer, so encoding uses the concrete type rather than the
   * VersionedEvent interface.
   */
  override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(),this)
}

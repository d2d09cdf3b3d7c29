/*
 * Represents a version 2 download error event: a payload plus session order and device time, with
 * a default event type and session update. serialize encodes the whole object, payload included,
 * with the shared JsonUtils format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class DownloadDownloadErrorErrorV2(
  public val payload: DownloadDownloadErrorErrorV2Payload,
  override val sessionOrder: Int,
  override val deviceOccurredAt: Long,
  override val eventType: String = "beam.errors.download.download_2.0",
  override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(
            DownloadDownloadErrorErrorV2.serializer(),
            this
        )
}

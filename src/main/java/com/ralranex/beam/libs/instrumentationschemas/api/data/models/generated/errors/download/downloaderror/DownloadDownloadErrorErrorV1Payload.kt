/*
 * Holds the fields of a version 1 download error and turns them into a JSON tree or a full event.
 * Both paths use this same object; buildEvent adds the session order and device time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class DownloadDownloadErrorErrorV1Payload(
  public val downloadState: DownloadDownloadErrorErrorV1DownloadState,
  public val err: DownloadDownloadErrorErrorV1Error,
  public val omd: DownloadDownloadErrorErrorV1Omd? = null,
) : EventPayload<DownloadDownloadErrorErrorV1> {
  override fun serialize(): JsonElement =
      JsonUtils.format.encodeToJsonElement(DownloadDownloadErrorErrorV1Payload.serializer(), this)

  /**
   * Wraps this payload in a version 1 event without copying or checking the two values passed in.
   */
  override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long):
      DownloadDownloadErrorErrorV1 = DownloadDownloadErrorErrorV1(this, sessionOrder,
      deviceOccurredAt)
}

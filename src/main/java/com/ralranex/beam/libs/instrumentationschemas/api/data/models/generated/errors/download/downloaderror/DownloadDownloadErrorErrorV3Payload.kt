package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Download Error payload
 */
@Serializable
public class DownloadDownloadErrorErrorV3Payload(
  /**
   * Download error Info
   */
  public val download: DownloadDownloadErrorErrorV3Download,
  /**
   * Stores the Download error details
   */
  public val err: DownloadDownloadErrorErrorV3Error,
  /**
   * Application metadata shared by all events
   */
  public val omd: DownloadDownloadErrorErrorV3Omd? = null,
) : EventPayload<DownloadDownloadErrorErrorV3> {
  /**
   * Serialize this object to JSON
   */
  override fun serialize(): JsonElement =
      JsonUtils.format.encodeToJsonElement(this)

  /**
   * Build a new event with the specified session order
   */
  override fun buildEvent(
    sessionOrder: Int,
    deviceOccurredAt: Long,
  ): DownloadDownloadErrorErrorV3 =
      DownloadDownloadErrorErrorV3(this, sessionOrder, deviceOccurredAt)
}

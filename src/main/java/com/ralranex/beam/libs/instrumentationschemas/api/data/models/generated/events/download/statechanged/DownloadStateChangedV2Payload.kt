/*
 * Holds the content, download, DRM and state change parts of one download state change report, and
 * turns them into JSON or into a DownloadStateChangedV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.download.statechanged

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class DownloadStateChangedV2Payload(
  public val content: DownloadStateChangedV2Content,
  public val download: DownloadStateChangedV2Download,
  public val drm: DownloadStateChangedV2Drm,
  public val stateChange: DownloadStateChangedV2StateChange,
) : EventPayload<DownloadStateChangedV2> {
  /**
   * Encodes this instance with the shared JsonUtils.format settings and the class's generated
   * serializer.
   */
  public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

  /**
   * The caller supplies the session order and device time; both go to the event unchanged.
   */
  public override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long):
      DownloadStateChangedV2 = DownloadStateChangedV2(this, sessionOrder, deviceOccurredAt)}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.download.downloaderror

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Download error event
 *
 * @property sessionOrder Order of the event within the session
 * @property deviceOccurredAt Device time when the event occurred
 * @property sessionUpdate Session state update, `CONTINUE` by default
 */
@Serializable
public class DownloadDownloadErrorErrorV1(
    public val payload: DownloadDownloadErrorErrorV1Payload,
    public override val sessionOrder: Int,
    public override val deviceOccurredAt: Long,
    public override val eventType: String = "beam.errors.download.download_1.0",
    public override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Encodes this whole object, including payload, with the shared JsonUtils.format. Whether the
     * default-valued eventType and sessionUpdate appear in the output depends on that format's
     * encodeDefaults setting.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)
}

/*
 * Combines the required err and ui sections with optional omd, playback and request sections into
 * one serializable payload. The payload can encode itself to JSON or be wrapped in a
 * UiErrorPromptErrorV3 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class UiErrorPromptErrorV3Payload(
    public val err: UiErrorPromptErrorV3Error,
    public val ui: UiErrorPromptErrorV3Ui,
    public val omd: UiErrorPromptErrorV3Omd? = null,
    public val playback: UiErrorPromptErrorV3Playback? = null,
    public val request: UiErrorPromptErrorV3Request? = null,
) : EventPayload<UiErrorPromptErrorV3> {
    /**
     * Encodes with the shared JsonUtils.format settings and this class's generated serializer, so
     * how null optional sections appear depends on that shared format.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    /**
     * The caller supplies the session order and device timestamp, and this payload is attached to
     * the event unchanged.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): UiErrorPromptErrorV3 {
        return UiErrorPromptErrorV3(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
    }
}

package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * AUTO-GENERATED. Changes in this file will be lost when this file is re-generated.
 *
 * This is the UI event for capturing an errorprompt.
 */
@Serializable
public class UiErrorPromptErrorV2Payload(
    @Required public val err: UiErrorPromptErrorV2Error,
    @Required public val ui: UiErrorPromptErrorV2Ui,
    /** The playback context for the event. */
    public val omd: UiErrorPromptErrorV2Omd? = null,
    public val playback: UiErrorPromptErrorV2Playback? = null,
    public val request: UiErrorPromptErrorV2Request? = null
) : EventPayload<UiErrorPromptErrorV2> {

    /**
     * Encodes with the shared JsonUtils.format, so its settings decide whether defaults and null
     * optional sections appear.
     */
    public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(this)

    /**
     * The payload is wrapped as is; sessionOrder and deviceOccurredAt pass through without any
     * check here.
     */
    public override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long
    ): UiErrorPromptErrorV2 =
        UiErrorPromptErrorV2(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
}

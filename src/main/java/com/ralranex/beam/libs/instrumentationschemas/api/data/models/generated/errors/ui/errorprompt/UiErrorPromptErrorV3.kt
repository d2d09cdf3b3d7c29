/*
 * Defines an error-prompt UI event carrying an optional payload, a session order and a device
 * timestamp, with fixed default event type and session-update strings. serialize turns the
 * instance into a JSON tree to meet the VersionedEvent contract.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Event fired when an Error Prompt Error occurs in the UI.
 */

@Serializable
public class UiErrorPromptErrorV3(
    /**
     * Event payload
     */
    public val payload: UiErrorPromptErrorV3Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    public override val eventType: String = "beam.errors.ui.errorprompt_3.1",
    public override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {

    /**
     * Encodes through this class's own serializer with the shared JsonUtils.format settings, so
     * the output follows that format's configuration.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}

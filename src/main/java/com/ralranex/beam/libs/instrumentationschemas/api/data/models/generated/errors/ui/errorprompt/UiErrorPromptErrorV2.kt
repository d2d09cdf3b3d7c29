/*
 * Records that an error or warning was shown to the user: an optional payload plus session order
 * and device time, tagged with a fixed event type and session update, and encoded to JSON through
 * the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * An error or warning was presented to the user.
 *
 * @suppress
 */
@Serializable
public class UiErrorPromptErrorV2(
    public val payload: com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt.UiErrorPromptErrorV2Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * Fixed in the class body rather than the constructor, so every instance reports the same
     * type.
     */
    override val eventType: String = "beam.errors.ui.errorprompt_2.0"

    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encodes with this class's generated serializer, so the shared format's settings decide field
     * output.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }
}

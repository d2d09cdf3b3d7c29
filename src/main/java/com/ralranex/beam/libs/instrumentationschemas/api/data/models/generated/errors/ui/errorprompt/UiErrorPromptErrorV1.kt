package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 *  Generated instrumentation class for beam.errors.ui.errorprompt
 *  @property sessionOrder The current sequential number in session queue.
 *  @property deviceOccurredAt The time of when the event occurred on device.
 *  @property eventType The event type (<businessDomain.topic_majorVersion.minorVersion>).
 *  @property sessionUpdate Explicitly tell session service to continue or start a new session.
 *  @property payload The event specific payload data.
 *  @constructor Internal constructor.
 */
@Serializable
class UiErrorPromptErrorV1 internal constructor(
    val payload: UiErrorPromptErrorV1Payload? = null,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long
    ) : VersionedEvent {

    /**
     * Fixed in the class body rather than passed in, so every instance reports this same type and
     * version.
     */
    override val eventType: String = "beam.errors.ui.errorprompt_1.0"

    /**
     * Always CONTINUE, so this event never asks for a new session.
     */
    override val sessionUpdate: String = "CONTINUE"

    /**
     * Encoding goes through the shared JsonUtils format, so its settings shape the output.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)
}

/*
 * Ties the error, metadata and translation parts into one payload that serializes itself to JSON
 * and wraps itself into a UiLocalizationErrorV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class UiLocalizationErrorV1Payload @Suppress("ConstructorParameterNaming") internal constructor(
    public val err: UiLocalizationErrorV1Error,
    public val omd: UiLocalizationErrorV1Omd? = null,
    public val translation : UiLocalizationErrorV1Translation? = null
) : EventPayload<UiLocalizationErrorV1> {
    /**
     * Uses the shared JsonUtils format with this class's generated serializer.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * The payload passes itself in unchanged, while the session order and device time come from
     * the caller.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long
    ): UiLocalizationErrorV1 =
        UiLocalizationErrorV1(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt
        )
}

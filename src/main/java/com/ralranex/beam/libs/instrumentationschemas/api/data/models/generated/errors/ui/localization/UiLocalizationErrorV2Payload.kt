/*
 * Bundles the error with optional metadata and translation into an event payload that can encode
 * itself to JSON or turn into an event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.localization

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class UiLocalizationErrorV2Payload(
    public val err: UiLocalizationErrorV2Error,
    public val omd: UiLocalizationErrorV2Omd? = null,
    public val translation: UiLocalizationErrorV2Translation? = null,
) : EventPayload<UiLocalizationErrorV2> {
    /**
     * Encodes with the generated serializer and the shared JsonUtils format, so the JSON settings
     * come from that shared object.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Passes this payload along with the caller's session order and device timestamp straight into
     * the event.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): UiLocalizationErrorV2 =
        UiLocalizationErrorV2(this, sessionOrder, deviceOccurredAt)
}

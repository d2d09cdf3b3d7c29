/*
 * Combines the required error and view with optional omd and page parts into a payload that can
 * encode itself to JSON or become a UiComponentErrorV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.component

import kotlinx.serialization.Serializable
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.json.JsonElement

@Serializable
class UiComponentErrorV2Payload(
    val err: UiComponentErrorV2Error,
    val view: UiComponentErrorV2View,
    val omd: UiComponentErrorV2Omd? = null,
    val page: UiComponentErrorV2Page? = null
) :
    EventPayload<UiComponentErrorV2> {
    /**
     * Encoding goes through the shared JsonUtils format, so that format's settings shape the
     * output.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Wraps this payload with the caller's session order and device timestamp.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long
    ) = UiComponentErrorV2(
        this,
        sessionOrder,
        deviceOccurredAt
    )
}

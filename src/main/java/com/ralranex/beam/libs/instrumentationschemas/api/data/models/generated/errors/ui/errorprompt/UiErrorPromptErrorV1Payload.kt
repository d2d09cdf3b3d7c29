/*
 * Bundles the error, ui and optional omd, playback and request objects into one payload, which can
 * be encoded to a JSON element or wrapped into a UiErrorPromptErrorV1 event. err and ui must be
 * given; the other three default to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.errorprompt

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable

@Serializable
class UiErrorPromptErrorV1Payload(
    /**
     * Object representing the error
     */
    val err: UiErrorPromptErrorV1Error,
    /**
     * Object representing the ui
     */
    val ui: UiErrorPromptErrorV1Ui,
    /**
     * Object representing OMD
     */
    val omd: UiErrorPromptErrorV1Omd? = null,
    /**
     * Object representing the playback data
     */
    val playback: UiErrorPromptErrorV1Playback? = null,
    /**
     * Object representing the request
     */
    val request: UiErrorPromptErrorV1Request? = null,

) : EventPayload<UiErrorPromptErrorV1> {
    /**
     * Encodes with this class's generated serializer under the shared JsonUtils.format settings.
     */
    override fun serialize() = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Passes this payload as it stands, together with the caller's session order and device
     * timestamp; neither value is checked here.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long) =
        UiErrorPromptErrorV1(
            this,
            sessionOrder,
            deviceOccurredAt,
        )
}

/*
 * Holds the fields of a UI route error event: required err, referrer and view, plus optional omd
 * and page that default to null. serialize encodes the object into a JSON tree using the shared
 * JsonUtils format, and buildEvent wraps it in a UiRouteErrorV1 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ui.route

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class UiRouteErrorV1Payload(
    /**
     * Container for error-specific fields.
     */
    val err: UiRouteErrorV1Error,

    /**
     * Referrer information.
     */
    val referrer: UiRouteErrorV1Referrer,

    /**
     * The View Component.
     */
    val view: UiRouteErrorV1View,

    val omd: UiRouteErrorV1Omd? = null,

    /**
     * Page information.
     */
    val page: UiRouteErrorV1Page? = null,
) : EventPayload<UiRouteErrorV1> {
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(UiRouteErrorV1Payload.serializer(), this)
    }

    /**
     * sessionOrder and deviceOccurredAt are passed unchanged, together with this payload, to the
     * UiRouteErrorV1 constructor.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): UiRouteErrorV1 {
        return UiRouteErrorV1(this, sessionOrder, deviceOccurredAt)
    }
}
